package ru.weltarel.wolfy.tv.androidstb

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.view.KeyEvent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import im.micro.dimm.tv.stb.esilnet.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import ru.weltarel.wolfy.tv.androidstb.util.HomeButtonMonitor
import ru.weltarel.wolfy.tv.androidstb.util.NetworkChangeTracker
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.SendErrorMessageToServer
import ru.weltarel.wolfy.tv.androidstb.util.events.StartSpeechRecognition
import ru.weltarel.wolfy.tv.androidstb.view.ImpulsWebView
import unnamed.EventBus
import unnamed.VideoPlayerController
import unnamed.WebViewController

/**
 * The portal screen: the page in the WebView drives the players through the bridge, and hears of
 * playback, network, home key, HDMI, long Enter and speech through WebViewController. The
 * "portal_url" setting points it at another page than the built-in address.
 */
class StbPlayer : AppCompatActivity() {

    lateinit var videoController: VideoPlayerController
    lateinit var webViewController: WebViewController
    private lateinit var networkTracker: NetworkChangeTracker
    private lateinit var homeButtonMonitor: HomeButtonMonitor
    private var folded = false
    private val hdmiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1)) {
                1 -> webViewController.notifyHdmiConnected()
                0 -> webViewController.notifyHdmiDisconnected()
            }
        }
    }
    private var permissionCallback: ActivityResultCallback<Boolean>? = null
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        permissionCallback?.onActivityResult(it)
    }
    private val speechRecognition = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val texts = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        if (result.resultCode == Activity.RESULT_OK && texts != null) {
            webViewController.evaluateJs("onSpeechRecognitionResult( ${JSONObject.quote(JSONArray(texts).toString())} );")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stb_player)
        val webView = findViewById<ImpulsWebView>(R.id.webView)
        webViewController = WebViewController(webView, this)
        videoController = VideoPlayerController(
            findViewById(R.id.surfaceFrame), findViewById(R.id.exoPlayerView),
            findViewById(R.id.surfaceView), findViewById(R.id.subtitleSurfaceView),
            { state ->
                when (state) {
                    2 -> webViewController.notifyVideoBufferingBegin()
                    3 -> webViewController.notifyVideoBufferingEnd()
                    5 -> webViewController.notifyVideoComplete()
                }
            },
            {},
        )
        videoController.setPositionListener { webViewController.notifyVideoStart(it) }
        videoController.setErrorListener { if (it == null) webViewController.notifyVideoError() else webViewController.notifyVideoErrorWithMessage(it) }
        videoController.setAudioTrackListener { names, ids, selected -> webViewController.notifyAudioTrackList(names, ids, selected) }
        videoController.setEventListener { names, ids, selected -> webViewController.notifySubtitlesTrackList(names, ids, selected) }
        webViewController.setupJsBridge(videoController)
        EventBus.register(this)
        webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(this).getString("portal_url", null) ?: getString(R.string.portal_url))
    }

    override fun onStart() {
        super.onStart()
        networkTracker = NetworkChangeTracker(this)
        homeButtonMonitor = HomeButtonMonitor(this)
        homeButtonMonitor.setListener {
            folded = true
            webViewController.notifyFoldApp()
        }
        homeButtonMonitor.registerReceiver()
        registerReceiver(hdmiReceiver, IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG))
        if (folded) {
            folded = false
            webViewController.notifyUnfoldApp()
        }
    }

    override fun onStop() {
        networkTracker.unregister(this)
        homeButtonMonitor.unregisterReceiver()
        unregisterReceiver(hdmiReceiver)
        super.onStop()
    }

    /** The first repeat of a held Enter is a long press; every key still reaches the page. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if ((event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
            event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 1) webViewController.notifyLongKeyEnter()
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        EventBus.unregister(this)
        videoController.releasePlayer()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestExecuteJavascriptEvent) = webViewController.evaluateJs(event.script)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendErrorMessageToServer) = webViewController.sendErrorToServer(event.errorMessage, event.errorDescription)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetworkStatusChangedEvent) {
        if (!event.isConnected) webViewController.notifyConnectionFailed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartSpeechRecognition) = speechRecognition.launch(event.intent)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestPermissionLaunchEvent) {
        permissionCallback = event.callback
        permissionRequest.launch(event.permissionString)
    }
}
