package ru.weltarel.wolfy.tv.androidstb

import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.WebView
import im.micro.dimm.tv.stb.esilnet.R
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity
import unnamed.JavaScriptBridge

/**
 * The README's start command: Robolectric plays the device, the manifest's application starts,
 * SplashActivity runs and hands over to StbPlayer, which loads the portal page. The page's part
 * (its script does not run here) is played by calling the bridge: it asks for a video, and the
 * scripts the app sends back are printed. -Dportal.url points the app at another page.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The host's part: this device has a WebView.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        // Stored before any activity is built, so StbPlayer loads this page.
        System.getProperty("portal.url")?.let { PreferenceManager.getDefaultSharedPreferences(app).edit().putString("portal_url", it).commit() }
        println("Application: ${app.javaClass.name}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // StbPlayer gets the intent the splash actually started, so it sees whatever the splash
        // put in it.
        val player = Robolectric.buildActivity(StbPlayer::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get()
        println("Started: ${splash.javaClass.name} -> ${player.javaClass.name}")
        val webView = player.findViewById<WebView>(R.id.webView)
        println("Page loaded: ${shadowOf(webView).lastLoadedUrl}")

        val page = shadowOf(webView).getJavascriptInterface(player.getString(R.string.systemConst_javaScriptInterfaceName)) as JavaScriptBridge
        // Half a second of MP3 on this machine: 20 frames, MPEG-1 layer III, 128 kbit/s, 44.1 kHz.
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0x64 }
        // it % 417 repeats the frame twenty times.
        val file = File(player.cacheDir, "start.mp3").apply { writeBytes(ByteArray(417 * 20) { frame[it % 417] }) }
        val url = "file://" + file.path
        println("Page calls CallSub('SelectPlayer', false, 'exoplayer') and CallSub('VideoPlay', false, '$url')")
        page.CallSub("SelectPlayer", false, "exoplayer")
        page.CallSub("VideoPlay", false, url)
        var sent: String? = null
        // Up to 3000 rounds of 10 ms looper time. Each script is printed once when it changes.
        // Running out of rounds ends the test without a failure.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val script = shadowOf(webView).lastEvaluatedJavascript
            if (script != sent) println("App -> page: $script")
            sent = script
            // Returns from start() itself, ending the run at the first completion.
            if (script == "onVideoComplete();") return
            Thread.sleep(1)
        }
    }
}
