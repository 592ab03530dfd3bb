/*
 * Java-callable wrappers for converting a Kotlin sequence to an Iterable, filtering it lazily and
 * collecting it into a list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** Sequence operations, handed on to kotlin.sequences. */
public class SequenceOperations {

  public static Iterable toIterable(Sequence sequence) {
    return kotlin.sequences.SequencesKt.asIterable(sequence);
  }

  public static Sequence filterBy(Sequence sequence, Function1 predicate) {
    // Lazy: the predicate runs only when the result is iterated.
    return kotlin.sequences.SequencesKt.filter(sequence, predicate);
  }

  public static List collectToList(Sequence sequence) {
    return kotlin.sequences.SequencesKt.toList(sequence);
  }
}
