/*
 * Adapts a one-string error callback into a coroutine resume, so the suspended caller receives the
 * error text as its result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CancelErrorCallback(
    private val continuation: Continuation<String>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        resumeWithError(error)
    }

    private fun resumeWithError(error: String) {
        continuation.resume(error)
    }
}
