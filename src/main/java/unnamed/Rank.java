package unnamed;

/** A rank: items with a lower sequence come first. */
public interface Rank<T> {
  /**
   * Equal sequences get no order from this interface.
   */
  long getSequence();
}
