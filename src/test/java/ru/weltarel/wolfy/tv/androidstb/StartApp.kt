package ru.weltarel.wolfy.tv.androidstb

import android.content.pm.PackageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity

/**
 * The README's start command: Robolectric plays the device, the manifest's application starts,
 * SplashActivity runs and hands over to StbPlayer.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The host's part: this device has a WebView.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        println("Application: ${app.javaClass.name}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        val player = Robolectric.buildActivity(StbPlayer::class.java, next).setup().visible().get()
        println("Started: ${splash.javaClass.name} -> ${player.javaClass.name}")
    }
}
