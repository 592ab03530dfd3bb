/*
 * Robolectric tests of the app shell: application start, covering logging setup and the update
 * channel; the splash path with and without a WebView; the home-key monitor; and how the network
 * tracker turns connectivity callbacks, or a fallback broadcast receiver, into events and status.
 * Tests that change process-wide state, such as the error logger or the event bus, put it back at
 * the end.
 */
package ru.weltarel.wolfy.tv.androidstb

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Looper
import android.widget.TextView
import im.micro.dimm.tv.stb.esilnet.R
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import ru.weltarel.wolfy.tv.androidstb.model.StbAppContext
import ru.weltarel.wolfy.tv.androidstb.util.HomeButtonMonitor
import ru.weltarel.wolfy.tv.androidstb.util.NetworkChangeTracker
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import ru.weltarel.wolfy.tv.androidstb.view.GreetingsDialog
import ru.weltarel.wolfy.tv.androidstb.view.ImpulsWebView
import ru.weltarel.wolfy.tv.androidstb.view.LogoSurfaceView
import ru.weltarel.wolfy.tv.androidstb.view.SplashActivity
import ru.weltarel.wolfy.tv.appcore.model.App
import unnamed.ErrorLogger
import unnamed.EventBus

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    private val app get() = RuntimeEnvironment.getApplication()

    class NetworkEvents {
        val events = mutableListOf<Boolean>()
        // Records each event's connected flag in arrival order, so a test can compare the whole
        // sequence.
        @Subscribe fun on(event: NetworkStatusChangedEvent) { events += event.isConnected }
    }

    @Test
    fun appStartSetsUpLoggingAndUpdateChannel() {
        assertTrue(app is StbAppContext)
        // App's static accessors must return the same object as the running application.
        assertSame(app, App.get())
        assertSame(app, App.getInstance())
        // sentryEnabled is off: no release is set, and reporting is off.
        assertNull(ErrorLogger.getRelease())
        assertFalse(ErrorLogger.isEnabled())
        val manager = app.getSystemService(NotificationManager::class.java)
        // This is the id in NotificationChannels.APP_UPDATE_CHANNEL, present once the application
        // has started.
        assertNotNull(manager.getNotificationChannel("app_apk_update_channel"))
        // A build with sentryEnabled on sets the release and switches reporting on.
        val reportingResources = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Reports true for sentryEnabled only and leaves every other boolean to the real
            // resources.
            override fun getBoolean(id: Int) = id == R.bool.sentryEnabled || super.getBoolean(id)
        }
        object : StbAppContext() {
            override fun getResources() = reportingResources
            /**
             * initLogging reads the overridden resources, while getApplicationContext hands back
             * the real app.
             */
            override fun getApplicationContext() = app
        }.initLogging()
        assertEquals(app.getString(R.string.build_revision), ErrorLogger.getRelease())
        assertTrue(ErrorLogger.isEnabled())
        // Resets the logger's shared state so that later tests start with no release and reporting
        // off.
        ErrorLogger.setRelease(app, null)
        ErrorLogger.setEnabled(false)
    }

    @Test
    fun splashStartsPlayerWhenDeviceHasWebView() {
        // Each splash test sets the WebView feature itself, since LaunchChecks.canLaunch picks the
        // path from it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The content view's first child is the splash layout, and that layout's first child must
        // be the logo surface.
        assertTrue(splash.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0).let { (it as android.view.ViewGroup).getChildAt(0) is LogoSurfaceView })
        // Takes the intent the splash started, which is then used to build the player activity.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(StbPlayer::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val player = Robolectric.buildActivity(StbPlayer::class.java, next).setup().get()
        assertTrue(player.findViewById<android.view.View>(R.id.webView) is ImpulsWebView)
    }

    @Test
    fun splashStaysAndShowsIncompatibleScreenWithoutWebView() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without a WebView the splash starts the incompatible-device screen and stays open
        // instead of finishing.
        assertFalse(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GreetingsDialog::class.java.name, next.component!!.className)
        val dialog = Robolectric.buildActivity(GreetingsDialog::class.java, next).setup().get()
        assertEquals(Build.MODEL, dialog.findViewById<TextView>(R.id.deviceName).text.toString())
    }

    @Test
    fun homeKeyBroadcastReachesListenerWhileRegistered() {
        var presses = 0
        val monitor = HomeButtonMonitor(app)
        monitor.setListener { presses++ }
        monitor.registerReceiver()
        fun send(reason: String) {
            app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason))
            // Broadcasts are delivered through the main looper, so it is idled before presses are
            // counted.
            shadowOf(Looper.getMainLooper()).idle()
        }
        send("homekey")
        send("recentapps")
        // Only the homekey reason counts, so homekey plus recentapps gives one press.
        assertEquals(1, presses)
        monitor.unregisterReceiver()
        send("homekey")
        // After unregistering, a homekey broadcast no longer reaches the listener.
        assertEquals(1, presses)
    }

    @Test
    fun networkCallbackBecomesStatusEvents() {
        val subscriber = NetworkEvents()
        EventBus.register(subscriber)
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val tracker = NetworkChangeTracker(activity)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // single fails unless the tracker registered exactly one network callback.
        val callback = connectivity.networkCallbacks.single()
        callback.onAvailable(ShadowNetwork.newInstance(1))
        callback.onLost(ShadowNetwork.newInstance(1))
        // Available and then lost yields connected and then disconnected events, in that order.
        assertEquals(listOf(true, false), subscriber.events)
        tracker.unregister(activity)
        assertTrue(connectivity.networkCallbacks.isEmpty())
        // The event bus is shared, so the subscriber is removed to keep it out of other tests.
        EventBus.unregister(subscriber)
    }

    /**
     * Shadow that makes requestNetwork throw SecurityException, so the tracker has to take its
     * fallback path.
     */
    @Implements(ConnectivityManager::class)
    class NetworkRequestRefused : ShadowConnectivityManager() {
        @Implementation
        override fun requestNetwork(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback): Unit =
            throw SecurityException("no permission")
    }

    @Test
    @Config(shadows = [NetworkRequestRefused::class])
    fun networkTrackerFallsBackToReceiverAndReleasesIt() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val tracker = NetworkChangeTracker(activity)
        // Counts the receivers that listen for CONNECTIVITY_ACTION, the fallback the tracker
        // registers when requestNetwork throws.
        fun receivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) }
        assertEquals(1, receivers())
        tracker.unregister(activity)
        assertEquals(0, receivers())
    }

    @Test
    fun isNetworkConnectedFollowsActiveNetwork() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric's default active network counts as connected; clearing it makes the check
        // return false.
        assertTrue(NetworkChangeTracker.isNetworkConnected(app))
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(NetworkChangeTracker.isNetworkConnected(app))
    }
}
