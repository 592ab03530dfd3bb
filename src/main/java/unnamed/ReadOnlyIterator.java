package unnamed;

import java.util.Iterator;

/** An iterator that refuses remove. */
abstract class ReadOnlyIterator<E> implements Iterator<E> {

  @Override
  public final void remove() {
    // Final, so no subclass can turn removal back on.
    throw new UnsupportedOperationException();
  }
}
