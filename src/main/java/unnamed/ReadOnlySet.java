package unnamed;

import java.util.AbstractSet;

/** An immutable set; its list view is made once, on first use. */
abstract class ReadOnlySet<E> extends AbstractSet<E> {

  /**
   * Transient: it is not serialized, and asList rebuilds it on first use after reading.
   */
  private transient ReadOnlyList<E> asList;

  abstract boolean isPartialView();

  abstract boolean isHashCodeFast();

  abstract Object[] internalArray();

  abstract int internalArrayStart();

  abstract int internalArrayEnd();

  abstract ReadOnlyList<E> createAsList();

  /** Copies the elements into dst from offset on and returns the offset after the last one. */
  abstract int copyIntoArray(Object[] dst, int offset);

  @Override
  public abstract ReadOnlyIterator<E> iterator();

  public ReadOnlyList<E> asList() {
    ReadOnlyList<E> list = asList;
    // Not synchronized: racing threads may each call createAsList, and either list may be the one
    // kept.
    return list == null ? (asList = createAsList()) : list;
  }
}
