/*
 * Read-only list base: AbstractList already refuses changes, and iterator wraps the inherited
 * iterator in one whose remove throws. ofArray views a prefix of an array without copying it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.Objects;

/** An immutable list. */
abstract class ReadOnlyList<E> extends AbstractList<E> {

  /** A list of the first count elements of array, which it does not copy. */
  static <E> ReadOnlyList<E> ofArray(final Object[] array, final int count) {
    return new ReadOnlyList<E>() {
      @Override
      @SuppressWarnings("unchecked")
      public E get(int index) {
        // Bounds come from count, not from the array: with a 10-element array and count 3, get(5)
        // throws IndexOutOfBoundsException.
        return (E) array[Objects.checkIndex(index, count)];
      }

      @Override
      public int size() {
        return count;
      }
    };
  }

  @Override
  public ReadOnlyIterator<E> iterator() {
    final Iterator<E> iterator = super.iterator();
    return new ReadOnlyIterator<E>() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public E next() {
        return iterator.next();
      }
    };
  }
}
