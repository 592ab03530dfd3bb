package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class CoroutineExceptions {

  private CoroutineExceptions() {
  }

  public static void handle(CoroutineContext context, Throwable cause) {
    CoroutineExceptionHandlerKt.handleCoroutineException(context, cause);
  }
}
