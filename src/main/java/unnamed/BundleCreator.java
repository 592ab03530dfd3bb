package unnamed;

/** Creates instances of T from saved state. */
public interface BundleCreator<T> {
}
