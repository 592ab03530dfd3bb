/*
 * Exposes speech recognition through SpeechRecognizerHelper as calls that return strings. Starting
 * fires the helper and returns an empty string at once. Stop, cancel and availability block the
 * calling thread until the helper's callback resumes a suspended coroutine with a string.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.suspendCoroutine

class RCTVoice(
    fragmentActivity: FragmentActivity
) {
    private val voice = SpeechRecognizerHelper(fragmentActivity)
    fun startSpeech(locale: String, options: Map<String, Any>?): String {
        val defaultOptions: MutableMap<String, Any?> = mutableMapOf(
            "EXTRA_LANGUAGE_MODEL" to "LANGUAGE_MODEL_FREE_FORM",
            "EXTRA_MAX_RESULTS" to 5,
            "EXTRA_PARTIAL_RESULTS" to true,
            "REQUEST_PERMISSIONS_AUTO" to true
        )
        // Caller options override defaults that have the same key, because the right-hand map wins
        // in plus.
        val intentOptions = if (options != null) defaultOptions + options else defaultOptions
        voice.start(
            locale,
            intentOptions
        )
        return ""
    }


    /**
     * Returns only once the helper invokes errorCallback; the string it passes becomes the result.
     */
    fun stopSpeech(): String = runBlocking(Dispatchers.Default) {
        suspendCoroutine {
            voice.stopRecognition(errorCallback = StopErrorCallback(it))
        }
    }

    fun cancelSpeech(): String = runBlocking(Dispatchers.Default) {
        suspendCoroutine {
            voice.cancelRecognition(errorCallback = CancelErrorCallback(it))
        }
    }

    fun speechAvailability() = runBlocking(Dispatchers.Default) {
        suspendCoroutine {
            voice.checkAvailability(availabilityCallback = AvailabilityCallback(it))
        }
    }
}
