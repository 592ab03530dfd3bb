/*
 * Runs speech recognition for the page. start checks the record-audio permission and may ask for
 * it through an event. listen then builds a recognition intent from the page's options and starts
 * one shared recognizer. Recognizer callbacks become JavaScript calls posted as events, while
 * stop, cancel and the availability check answer through callbacks.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent

/**
 * Speech input over Android's SpeechRecognizer, which lives on the main thread: every call is
 * posted there. Results and errors go to the page as onSpeechResults / onSpeechPartialResults /
 * onSpeechError.
 */
class SpeechRecognizerHelper(private val activity: FragmentActivity) {

    /**
     * Each public call is posted through this main-looper handler and returns the post's Boolean
     * result, not the outcome of the work.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var recognizer: SpeechRecognizer? = null

    /** With REQUEST_PERMISSIONS_AUTO set, asks for RECORD_AUDIO first when it is not granted. */
    fun start(locale: String, options: Map<String, Any?>) = handler.post {
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        // Only a Boolean true asks for permission. A string "true" or a missing key goes straight
        // to listen, even when the permission is not granted.
        if (!granted && options["REQUEST_PERMISSIONS_AUTO"] == true) {
            // If the user refuses, the page gets onSpeechError with the insufficient-permissions
            // code as a quoted string.
            EventBus.post(RequestPermissionLaunchEvent(Manifest.permission.RECORD_AUDIO, ActivityResultCallback { allowed ->
                if (allowed) listen(locale, options) else toPage("onSpeechError('${SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS}');")
            }))
        } else {
            listen(locale, options)
        }
    }

    private fun listen(locale: String, options: Map<String, Any?>) {
        // The web-search model is chosen only for that exact name, otherwise free form. Max
        // results take any Number, truncated, so 3.7 gives 3 and a missing or string value gives
        // 5. Partial results are on only for Boolean true.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                if (options["EXTRA_LANGUAGE_MODEL"] == "LANGUAGE_MODEL_WEB_SEARCH") RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH
                else RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, (options["EXTRA_MAX_RESULTS"] as? Number)?.toInt() ?: 5)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, options["EXTRA_PARTIAL_RESULTS"] == true)
        // The recognizer is made on the first listen and the listener is attached to it then;
        // later starts reuse the same instance.
        val current = recognizer ?: SpeechRecognizer.createSpeechRecognizer(activity).also {
            it.setRecognitionListener(listener)
            recognizer = it
        }
        current.startListening(intent)
    }

    /** The callback gets an empty text once stopped. */
    fun stopRecognition(errorCallback: (String) -> Unit) = handler.post {
        recognizer?.stopListening()
        // The empty text is sent even when no recognizer was ever made.
        errorCallback("")
    }

    fun cancelRecognition(errorCallback: (String) -> Unit) = handler.post {
        recognizer?.cancel()
        errorCallback("")
    }

    fun checkAvailability(availabilityCallback: (Boolean, String?) -> Unit) = handler.post {
        availabilityCallback(SpeechRecognizer.isRecognitionAvailable(activity), null)
    }

    private fun toPage(script: String) = EventBus.post(RequestExecuteJavascriptEvent(script))

    /**
     * Sends the result texts as a JSON array literal, for example
     * onSpeechResults(["hello","help"]); a null bundle or a missing list gives [].
     */
    private fun results(function: String, results: Bundle?) =
        toPage("$function(${JSONArray(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty())});")

    private val listener = object : RecognitionListener {
        override fun onResults(results: Bundle?) = results("onSpeechResults", results)
        override fun onPartialResults(partialResults: Bundle?) = results("onSpeechPartialResults", partialResults)
        // The numeric error code is passed in quotes, so the page receives a string.
        override fun onError(error: Int) = toPage("onSpeechError('$error');")
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
