/*
 * Static Java-side entry points for Kotlin Sequence work. Each method forwards to SequenceBuilders
 * or SequenceOperations without extra logic. They cover wrapping an iterator, viewing a sequence
 * as an Iterable, filtering with a predicate, and collecting into a List.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** Static helpers for {@link Sequence}. */
public final class SequencesKt  extends SequenceOperations {


  public static Sequence fromIterator(Iterator iterator) {
    return  SequenceBuilders.asSequence(iterator);
  }

  public static Iterable asIterable(Sequence sequence) {
    return SequenceOperations.toIterable(sequence);
  }

  public static  Sequence filter(Sequence sequence,
      Function1 predicate) {
    return SequenceOperations.filterBy(sequence, predicate);
  }

  public static  List toList(Sequence sequence) {
    return SequenceOperations.collectToList(sequence);
  }


}
