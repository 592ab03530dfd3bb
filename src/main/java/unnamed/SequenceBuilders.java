/*
 * Turns an iterator into a Kotlin sequence that Java callers can use.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Sequence builders, handed on to kotlin.sequences. */
public final class SequenceBuilders {

  private SequenceBuilders() {
  }

  public static Sequence asSequence(Iterator iterator) {
    // The sequence can be iterated only once, because every pass would read the same iterator.
    return kotlin.sequences.SequencesKt.asSequence(iterator);
  }
}
