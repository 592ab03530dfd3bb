/*
 * Checks the portal screen in Robolectric. StbPlayer is built with a saved portal_url, and the
 * test acts as the page by calling the JavaScript bridge registered on its WebView. Calls from the
 * page go in through CallSub and the bridge's named methods. Answers come back as scripts the app
 * evaluates in the WebView, read as the last evaluated JavaScript after the main looper idles.
 * fromPageThread calls the bridge from a worker thread while the main looper keeps running.
 * Counting log lines through ShadowLog checks effects that leave no other visible trace.
 */
package ru.weltarel.wolfy.tv.androidstb

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.webkit.WebSettings
import android.webkit.WebView
import im.micro.dimm.tv.stb.esilnet.R
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.SendErrorMessageToServer
import unnamed.EventBus
import unnamed.JavaScriptBridge

@RunWith(RobolectricTestRunner::class)
class PortalTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The controller is kept, not just the activity, so lifecycle steps such as pause and restart
     * can be driven later.
     */
    private lateinit var screen: ActivityController<StbPlayer>
    private val activity get() = screen.get()
    private val webView get() = activity.findViewById<WebView>(R.id.webView)
    private lateinit var page: JavaScriptBridge

    @Before
    fun setUp() {
        // commit() writes at once, so the URL is stored before the activity is built; the first
        // test shows exactly this URL being loaded.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("portal_url", "http://127.0.0.1:8080/portal.html").commit()
        screen = Robolectric.buildActivity(StbPlayer::class.java).setup()
        page = shadowOf(webView).getJavascriptInterface(app.getString(R.string.systemConst_javaScriptInterfaceName)) as JavaScriptBridge
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The last script the app sent the page after [action]. */
    private fun script(action: () -> Unit): String? {
        // Only the last evaluated script is returned, so an action that sends several scripts
        // shows only its final one.
        action()
        idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    /** Calls the bridge from another thread, as page script does, while the main thread runs. */
    private fun <T> fromPageThread(call: () -> T): T {
        // Holds the call's value or exception, so it can be rethrown on the test thread.
        var result: Result<T>? = null
        val caller = thread { result = runCatching(call) }
        // The main looper keeps idling while the caller lives, because a bridge call that waits on
        // main-thread work could otherwise block for good.
        while (caller.isAlive) {
            idle()
            Thread.sleep(5)
        }
        // The !! holds because the thread has ended, and it sets result whether the call returns
        // or throws.
        return result!!.getOrThrow()
    }

    /**
     * Counts the logged lines whose message contains the text, across every tag and level.
     */
    private fun logged(text: String) = ShadowLog.getLogs().count { text in it.msg }

    @Test
    fun portalStartLoadsPageWithBridgeAndSettings() {
        assertEquals("http://127.0.0.1:8080/portal.html", shadowOf(webView).lastLoadedUrl)
        val settings = webView.settings
        // The ten settings are compared as one list, so a single assert shows every mismatch:
        // JavaScript on, no cache, 100 percent text zoom, no zoom, overview mode with a wide
        // viewport, mixed content never allowed, and no access from file URLs.
        assertEquals(listOf(true, WebSettings.LOAD_NO_CACHE, 100, false, false, true, true, WebSettings.MIXED_CONTENT_NEVER_ALLOW, false, false),
            listOf(settings.javaScriptEnabled, settings.cacheMode, settings.textZoom, settings.supportZoom(),
                settings.builtInZoomControls, settings.loadWithOverviewMode, settings.useWideViewPort, settings.mixedContentMode,
                settings.allowFileAccessFromFileURLs, settings.allowUniversalAccessFromFileURLs))
        assertTrue(webView.isFocusable)
    }

    @Test
    fun callSubDispatchesToPlaybackCallbacks() {
        page.CallSub("SelectPlayer", false, "native")
        // Selecting the native player shows the surface frame once the posted work runs.
        idle()
        assertTrue(activity.findViewById<android.view.View>(R.id.surfaceFrame).isShown)
        fromPageThread { page.CallSub("SetAspectRatio", true, "RESIZE_MODE_FIT") }
        // The mode changes asynchronously after a call from a page thread, so this polls up to 100
        // times, idling and sleeping 10 ms whenever the mode has not yet changed.
        repeat(100) { if (activity.videoController.getAspectRatioMode() != "RESIZE_MODE_FIT") { idle(); Thread.sleep(10) } }
        assertEquals("RESIZE_MODE_FIT", activity.videoController.getAspectRatioMode())
        // A second stop in a row is skipped.
        repeat(3) { page.CallSub("VideoStop", false) }
        idle()
        assertEquals(2, logged("method _videostop"))
        // An unknown name with four arguments ends in one NoSuchMethodException in the log, not in
        // an exception thrown back to the caller.
        page.CallSub("NoSuchThing", false, "a", "b", "c", "d")
        idle()
        assertEquals(1, logged("NoSuchMethodException"))
    }

    @Test
    fun pageCallsReachTheApp() {
        // With nothing loaded, the current time reads 0.
        assertEquals(0L, page.getCurrentTime())
        assertTrue(page.volumeRaise(false))
        assertTrue(page.volumeLower(true))
        assertTrue(page.getVideoPlayerModifiers().contains("\"aspectRatioMode\":\"RESIZE_MODE_FILL\""))
        // Returns the mode actually applied. With the default player, asking for zoom leaves fill
        // in place.
        assertEquals("RESIZE_MODE_FILL", page.setVideoPlayerModifier("RESIZE_MODE_ZOOM"))
        page.CallSub("SelectPlayer", false, "libvlc")
        idle()
        assertEquals("RESIZE_MODE_FIT", page.setVideoPlayerModifier("RESIZE_MODE_FIT"))
        // The VLC player knows fit and fill only.
        assertEquals("RESIZE_MODE_FILL", page.setVideoPlayerModifier("RESIZE_MODE_FIXED_WIDTH"))
        assertTrue(page.setDeviceUID("uid-1"))
        // The UID is stored in the default preferences under device_uid.
        assertEquals("uid-1", PreferenceManager.getDefaultSharedPreferences(app).getString("device_uid", null))
        assertTrue(page.openExternalDeepLink("https://example.org/show"))
        // The deep link opens as an activity whose data is the given string.
        assertEquals("https://example.org/show", shadowOf(activity).nextStartedActivity.dataString)
        page.showAppsList("")
        // An empty argument opens the all-apps screen.
        assertEquals(Intent.ACTION_ALL_APPS, shadowOf(activity).nextStartedActivity.action)
        // The pay dialog's answer defaults to cancelled, and it reaches the page as an onPayResult
        // script.
        assertEquals("onPayResult('CANCELLED');", script { page.launchSberPayDialog("invoice-1") })
        page.statisticPayTv("user")
        page.statisticSearchQuery("news")
        assertTrue(page.statisticPlayChannel("1", "First") > 0)
        page.statisticStopChannel()
        // Stopping the channel logs its play event with the channel arguments, the package name
        // and the number shown, followed by a duration. Across the statistics calls, three log
        // lines contain _MI_.
        assertEquals(1, logged("PLAY_MI_CHANNEL [1, First] ${app.packageName} 2060100 lasted"))
        assertEquals(3, logged("_MI_"))
    }

    @Test
    fun speechInputGoesThroughRecogniserAndPermission() {
        page.startSpeechRecognition("ru_RU")
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The system recogniser is started for a result, carrying the requested language.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("ru_RU", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("news"))
        // The recognised list reaches the page as JSON inside a quoted string literal, hence the
        // double escaping.
        assertEquals("onSpeechRecognitionResult( \"[\\\"news\\\"]\" );",
            script { shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result) })

        // startSpeech answers with an empty string at once and then asks for the RECORD_AUDIO
        // permission.
        assertEquals("", page.startSpeech("ru_RU", "self"))
        idle()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Stop, cancel and the availability query are made from a page thread. The first two
        // answer with an empty string and availability answers 0.
        assertEquals("", fromPageThread { page.stopSpeech() })
        assertEquals("", fromPageThread { page.cancelSpeech() })
        assertEquals("0", fromPageThread { page.getSpeechAvailability() })
    }

    @Test
    fun appNoticesReachThePage() {
        // The WebView controller turns player events into calls on the page.
        val controller = activity.webViewController
        assertEquals("onVideoStart(42);", script { controller.notifyVideoStart(42) })
        assertEquals("onVideoComplete();", script { controller.notifyVideoComplete() })
        assertEquals("onVideoError();", script { controller.notifyVideoError() })
        // The quote is backslash-escaped and the newline becomes \n, so the message stays one
        // single-quoted JavaScript string.
        assertEquals("onVideoError('it\\'s\\nbroken');", script { controller.notifyVideoErrorWithMessage("it's\nbroken") })
        assertEquals("onVideoBufferingBegin();", script { controller.notifyVideoBufferingBegin() })
        assertEquals("onVideoBufferingEnd();", script { controller.notifyVideoBufferingEnd() })
        // Track lists are sent as one escaped JSON string, with languages paired to ids by
        // position.
        assertEquals("onAudioTrackList( \"{\\\"tracks\\\":[{\\\"language\\\":\\\"en\\\",\\\"trackId\\\":3}],\\\"selectedTrackId\\\":3}\" );",
            script { controller.notifyAudioTrackList(listOf("en"), listOf(3), 3) })
        // Null lists give an empty tracks array, with -1 as the selected id.
        assertEquals("onSubtitlesTrackList( \"{\\\"tracks\\\":[],\\\"selectedTrackId\\\":-1}\" );",
            script { controller.notifySubtitlesTrackList(null, null, -1) })
        // Through the events the screen subscribes to.
        assertEquals("onConnectionFailed();", script { EventBus.post(NetworkStatusChangedEvent(false)) })
        // The description's quote is escaped, and the second field goes through as is.
        assertEquals("sendAndroidErrorToServer( 'a\\'b', 'c' );", script { EventBus.post(SendErrorMessageToServer("a'b", "c")) })
        // The script in a RequestExecuteJavascriptEvent is evaluated unchanged.
        assertEquals("alert(1);", script { EventBus.post(RequestExecuteJavascriptEvent("alert(1);")) })
        // The home key folds the app; coming back unfolds it.
        assertEquals("Device.onFoldApp();", script {
            // The homekey reason on this system broadcast is what the app takes as the home key.
            app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        })
        // Running the lifecycle back through restart and resume sends the unfold script.
        assertEquals("Device.onUnfoldApp();", script { screen.pause().stop().restart().resume() })
    }

    @Test
    fun hdmiAndLongEnterReachThePage() {
        // HDMI plug broadcasts pass their state number straight to the page.
        fun hdmi(state: Int) = script { app.sendBroadcast(Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, state)) }
        assertEquals("onHdmiConnectEvent(1);", hdmi(1))
        assertEquals("onHdmiConnectEvent(0);", hdmi(0))
        // repeat is the key event's repeat count. 0 is a first press, and higher counts come from
        // holding the key down.
        fun enter(action: Int, repeat: Int) = activity.dispatchKeyEvent(KeyEvent(0, 0, action, KeyEvent.KEYCODE_ENTER, repeat))
        // A plain first press sends nothing, so the last script is still the one posted just
        // before.
        assertEquals("alert(1);", script { EventBus.post(RequestExecuteJavascriptEvent("alert(1);")); enter(KeyEvent.ACTION_DOWN, 0) })
        // The first repeat of Enter counts as a long press.
        assertEquals("onLongKeyEnter();", script { enter(KeyEvent.ACTION_DOWN, 1) })
        // Later repeats and the release send nothing more, so a long press is reported once.
        assertEquals("alert(2);", script { EventBus.post(RequestExecuteJavascriptEvent("alert(2);")); enter(KeyEvent.ACTION_DOWN, 2); enter(KeyEvent.ACTION_UP, 0) })
    }

    /**
     * Collects SendErrorMessageToServer events from the bus for the playback check.
     */
    class Reports {
        val errors = mutableListOf<SendErrorMessageToServer>()
        @Subscribe fun on(event: SendErrorMessageToServer) { errors += event }
    }

    @Test
    fun playbackReachesThePage() {
        val file = File(activity.cacheDir, "a.mp3")
        // Builds one 417-byte frame with a fixed four-byte header and zero payload. The next line
        // writes twenty copies of it as a short local file.
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0x64 }
        file.writeBytes(ByteArray(417 * 20).also { all -> for (i in 0 until 20) frame.copyInto(all, i * 417) })
        page.CallSub("SelectPlayer", false, "exoplayer")
        val reports = Reports()
        // Registered before play, so the error posted while the player sets up is caught. single()
        // below also checks that exactly one was posted.
        EventBus.register(reports)
        page.CallSub("VideoPlay", false, "file://" + file.path)
        idle()
        // The FFmpeg extension is missing here: the app reports it for the page to send to its server.
        assertEquals("Failed to load ffmpeg ffmpegJNI library", reports.errors.single().errorDescription)
        // Advances the main looper's clock 10 ms per step, for up to 300 steps, until the page is
        // told playback finished. The early return skips only an assert that would pass.
        repeat(300) {
            if (shadowOf(webView).lastEvaluatedJavascript == "onVideoComplete();") return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(2)
        }
        assertEquals("onVideoComplete();", shadowOf(webView).lastEvaluatedJavascript)
    }
}
