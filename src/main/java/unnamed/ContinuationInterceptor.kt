@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalStdlibApi::class)

package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {
  /**
   * The key that defines *the* context interceptor.
   */
  public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

  /**
   * Returns a wrapper continuation for the given [continuation] that intercepts all
   * the resumptions of this continuation.
   */
  public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

  /**
   * Invoked when the [continuation] had already been resumed and is already expired.
   */
  public fun releaseInterceptedContinuation(continuation: Continuation<*>) {
    // Nothing to release by default.
  }

  /**
   * Matches the exact Key, or a polymorphic AbstractCoroutineContextKey whose base is this key,
   * returning this element only when its cast succeeds.
   */
  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?  {
    @Suppress("UNCHECKED_CAST")
    if (key is AbstractCoroutineContextKey<*, *>)
      return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    return if (Key === key) this as E else null
  }

  /**
   * Removes this element for the same keys get() would match; otherwise the context is returned
   * unchanged.
   */
  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    if (key is AbstractCoroutineContextKey<*, *>)
      return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    return if (Key === key) EmptyCoroutineContext else this
  }
}
