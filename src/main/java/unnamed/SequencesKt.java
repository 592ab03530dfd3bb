package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** Static helpers for {@link Sequence}. */
public final class SequencesKt  extends SequenceOperations {


  public static Sequence fromIterator(Iterator $this$asSequence) {
    return  SequenceBuilders.asSequence($this$asSequence);
  }

  public static Iterable asIterable(Sequence $this$asIterable) {
    return SequenceOperations.toIterable($this$asIterable);
  }

  public static  Sequence filter(Sequence $this$filter,
      Function1 predicate) {
    return SequenceOperations.filterBy($this$filter, predicate);
  }

  public static  List toList(Sequence $this$toList) {
    return SequenceOperations.collectToList($this$toList);
  }


}
