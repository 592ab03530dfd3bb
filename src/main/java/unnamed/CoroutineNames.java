package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;

public final class CoroutineNames {

  private CoroutineNames() {
  }

  /** The name of the context's {@link CoroutineName}, or null when it has none. */
  public static String nameOf(CoroutineContext context) {
    CoroutineName name = context.get(CoroutineName.Key);
    return name == null ? null : name.getName();
  }
}
