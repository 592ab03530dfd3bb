/*
 * Drives app updates through the JavaScript bridge that StbPlayer registers on its WebView,
 * against a local HTTP server. The server has two paths. app.apk holds its three-byte answer until
 * the release latch opens, so a test can inspect the in-progress notification. broken.apk fails
 * part way through. Each download test asks the bridge to start AppUpdateService, runs the started
 * service through Robolectric, and polls the main looper until a notification or the service's own
 * stop shows the outcome.
 */
package ru.weltarel.wolfy.tv.androidstb

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import im.micro.dimm.tv.stb.esilnet.R
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.weltarel.wolfy.tv.androidstb.util.updater.AppUpdateService
import ru.weltarel.wolfy.tv.androidstb.util.updater.notification.NotificationReceiver
import unnamed.JavaScriptBridge

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /**
     * A getter, so every use asks Robolectric for the application at that moment rather than
     * keeping one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * getNotification(1) below reads whatever the update service last posted under id 1: progress
     * first, then error or nothing.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Opened once per test, either by the test itself or by tearDown. Until then the app.apk
     * handler blocks, so the download stays in progress.
     */
    private val release = CountDownLatch(1)
    /**
     * Port 0 lets the system choose a free port, which url() reads back from server.address. A
     * backlog of 0 leaves the backlog at the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { exchange ->
            release.await()
            // A content length of 3 matches the three bytes written next.
            exchange.sendResponseHeaders(200, 3)
            exchange.responseBody.use { it.write(byteArrayOf(1, 2, 3)) }
        }
        // Announces more than it sends, so the download breaks off part way.
        createContext("/broken.apk") { exchange ->
            exchange.sendResponseHeaders(200, 20000)
            // The 16384 zero bytes fall 3616 short of the announced 20000, and the close below
            // ends the connection with those bytes still missing.
            exchange.responseBody.write(ByteArray(16384))
            exchange.close()
        }
        // Starts when the instance is built, before setUp. JUnit builds a fresh instance for each
        // test, so each test gets its own server and latch.
        start()
    }
    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"
    private lateinit var bridge: JavaScriptBridge

    /** The bridge object the portal screen registers for the page. */
    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so the WebView and its
        // JavaScript interface exist when the next line reads them.
        val activity = Robolectric.buildActivity(StbPlayer::class.java).setup().get()
        // The interface is looked up by the name held in a string resource and cast to the bridge
        // type the tests call.
        bridge = shadowOf(activity.findViewById<WebView>(R.id.webView))
            .getJavascriptInterface(activity.getString(R.string.systemConst_javaScriptInterfaceName)) as JavaScriptBridge
    }

    @After
    fun tearDown() {
        // Opening the latch first releases any handler thread still blocked in app.apk before the
        // server shuts down.
        release.countDown()
        server.stop(0)
    }

    /**
     * Polls up to 300 times, about three seconds of sleeps, running queued main-looper work before
     * each check. On timeout it returns silently and leaves the asserts that follow to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /** Runs the service the bridge started, as the system would. */
    private fun runStartedService() = Robolectric.buildService(AppUpdateService::class.java, shadowOf(app).nextStartedService)
        .create().startCommand(0, 1)

    /**
     * Maps a notification's action buttons to their titles. A null notification, or one without
     * actions, gives an empty list.
     */
    private fun actions(notification: Notification?) = notification?.actions.orEmpty().map { it.title.toString() }

    @Test
    fun downloadShowsProgressThenHandsApkToInstaller() {
        // An empty URL is refused at once, and installing before any download reports the file as
        // missing. Both answers are strings returned to the page.
        assertEquals("{error:'URL not specified'}", bridge.downloadAppUpdate("", "clicker", false))
        assertEquals("{error:'APK not downloaded: app.apk'}", bridge.installAppUpdate("app.apk"))
        // {} means the request was accepted and a start of AppUpdateService was requested; the
        // service only runs once runStartedService builds it.
        assertEquals("{}", bridge.downloadAppUpdate(url("app.apk"), "clicker", false))
        // get() keeps the service instance, so its shadow can later report that it stopped itself.
        val service = runStartedService().get()
        // The server is still holding its answer here, so the notification under id 1 is the
        // progress one.
        waitFor { notifications.getNotification(1) != null }
        val progress = notifications.getNotification(1)
        assertEquals("app_apk_update_channel", progress.channelId)
        assertEquals(listOf("Cancel"), actions(progress))
        // Releasing the server lets the three bytes arrive and the download finish.
        release.countDown()
        waitFor { shadowOf(service).isStoppedBySelf }
        assertNull(notifications.getNotification(1))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
        // The APK is handed over as a content URI whose authority is the package name plus
        // .updates, not as a file path.
        assertEquals("content://${app.packageName}.updates/updates/app.apk", install.data.toString())
        // Now that the file exists, installing by name succeeds.
        assertEquals("{}", bridge.installAppUpdate("app.apk"))
    }

    @Test
    fun failedDownloadOffersRetryAndCancel() {
        // broken.apk fails mid-body, so the service ends without a usable file.
        bridge.downloadAppUpdate(url("broken.apk"), "clicker", false)
        val service = runStartedService().get()
        waitFor { shadowOf(service).isStoppedBySelf }
        // The partial body does not count as a downloaded APK.
        assertEquals("{error:'APK not downloaded: broken.apk'}", bridge.installAppUpdate("broken.apk"))
        val error = notifications.getNotification(1)
        assertEquals(listOf("Retry", "Cancel"), actions(error))
        // Id 1 now holds the error notification, titled from the download-error string.
        assertEquals(app.getString(R.string.update_check_notification_download_error), error.extras.getString(Notification.EXTRA_TITLE))
        // Retry starts the same download again.
        val retry = shadowOf(error.actions[0].actionIntent).savedIntent
        // Comparing the extras as text checks that the Retry PendingIntent carries the same
        // payload createIntent builds for that URL.
        assertEquals(AppUpdateService.createIntent(app, url("broken.apk")).extras.toString(), retry.extras.toString())
        // Cancel on the error dismisses it through the receiver.
        NotificationReceiver().onReceive(app, shadowOf(error.actions[1].actionIntent).savedIntent)
        assertNull(notifications.getNotification(1))
    }

    @Test
    fun cancelStopsRunningDownloadAndDropsPartialApk() {
        bridge.downloadAppUpdate(url("app.apk"), "clicker", false)
        // The controller is kept here, not its instance, so the test can call destroy() itself.
        val service = runStartedService()
        waitFor { notifications.getNotification(1) != null }
        // actions[0] is Cancel, the only action on the progress notification. Its intent is
        // delivered straight to the receiver.
        NotificationReceiver().onReceive(app, shadowOf(notifications.getNotification(1).actions[0].actionIntent).savedIntent)
        // The receiver answers Cancel by asking for AppUpdateService to stop.
        assertEquals(AppUpdateService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Robolectric only records the stop request, so destroy() runs the service's teardown
        // here, which removes the notification.
        service.destroy()
        assertNull(notifications.getNotification(1))
        release.countDown()
        // The cancelled download's worker is let run to its end, and the file must still not count
        // as downloaded.
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        assertEquals("{error:'APK not downloaded: app.apk'}", bridge.installAppUpdate("app.apk"))
    }

    @Test
    fun versionCheckAndUpdateApp() {
        assertTrue(bridge.isNewerVersion("2.6.2"))
        // 2.10 counts as newer, so the version parts are compared as numbers, not as text.
        assertTrue(bridge.isNewerVersion("2.10"))
        assertFalse(bridge.isNewerVersion("2.6.1"))
        assertFalse(bridge.isNewerVersion("1.9.9"))
        // updateApp refuses a version that is not newer. A newer one starts the download service.
        assertEquals("{error:'version 2.0 is not newer'}", bridge.updateApp("2.0", url("app.apk"), false))
        assertEquals("{}", bridge.updateApp("3.0", url("app.apk"), false))
        assertEquals(AppUpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
