package unnamed;

import kotlin.ResultKt;

public final class CompletionStates {

  private CompletionStates() {
  }

  /** A failed result, as resumeWith receives it, becomes a {@link FailedState}; a value stays itself. */
  public static Object toState(Object result) {
    try {
      ResultKt.throwOnFailure(result);
      return result;
    } catch (Throwable cause) {
      return new FailedState(cause, false);
    }
  }
}
