/*
 * Turns an availability report into a resumed coroutine: the continuation receives "1" when
 * available, otherwise the error message, or "0" when no message is given.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AvailabilityCallback(
    private val continuation: Continuation<String>,
) : (Boolean, String?) -> Unit {
    override fun invoke(isAvailable: Boolean, errorMessage: String?) {
        resumeWithAvailability(isAvailable, errorMessage)
    }

    private fun resumeWithAvailability(
        isAvailable: Boolean,
        errorMessage: String?,
    ) {
        continuation.resume(
            value = "${if(isAvailable) "1" else errorMessage ?: "0"}"
        )
    }

}
