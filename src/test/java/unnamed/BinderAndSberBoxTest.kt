/*
 * Tests the binder plumbing for a device-info service and the SberBox features built on it.
 * BinderHelperImpl runs against the DeviceInfoService binder that Robolectric returns for
 * bindService, covering connecting, calls, errors and unbinding. CachedBinderHelperImpl runs over
 * FakeHelper, which counts connects and disconnects and can block inside disconnect, to check
 * shared connections and delayed release. Other cases follow device data from a client's listeners
 * to callbacks, and set PayDialogBuilder.answer for each payment outcome while collecting the
 * scripts posted on EventBus.
 */
package unnamed

import android.os.Binder
import android.os.DeadObjectException
import android.os.IInterface
import android.os.Looper
import android.preference.PreferenceManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sberdevices.services.published.deviceinfo.DeviceInfoService
import ru.sberdevices.services.published.deviceinfo.PublicDeviceInfoDto
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BinderAndSberBoxTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Robolectric plays the box: the stand-in device-info service answers bindService and queryIntentServices. */
    private fun registerDeviceInfoService(deviceId: String) {
        // The id is stored before the service is created just below.
        setDeviceId(deviceId)
        val component = DeviceInfoClient.INTENT.component!!
        // Registering the component lets queryIntentServices find it. Without it connect() does
        // not bind, as binderHelperDoesNotBindWithoutService shows.
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        val service = Robolectric.setupService(DeviceInfoService::class.java)
        // Robolectric returns this binder to any bindService for the intent. The connection
        // callback arrives when the main looper idles.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(DeviceInfoClient.INTENT, component, service.onBind(DeviceInfoClient.INTENT))
    }

    private fun setDeviceId(deviceId: String) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sber_device_id", deviceId).commit()

    /**
     * Up to 500 polls, about five seconds of sleeps. It returns silently on timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /**
     * The lambda turns the raw IBinder into the client interface.
     */
    private fun deviceInfoHelper() =
        BinderHelperImpl(app, DeviceInfoClient.INTENT, Logger.get("test")) { DeviceInfoClient.asInterface(it) }

    @Test
    fun binderHelperConnectsRunsCallsAndUnbindsOnce() {
        registerDeviceInfoService("ID-1")
        val helper = deviceInfoHelper()
        // Before connect, blocking calls fail at once with BinderNotConnectedException.
        assertTrue(helper.executeBlocking { "x" }.exceptionOrNull() is BinderNotConnectedException)
        // Unconfined runs the call until it first suspends, so it is already waiting for a
        // connection when connect() runs.
        val waiting = GlobalScope.async(Dispatchers.Unconfined) { helper.execute { "called" } }
        assertTrue(helper.connect())
        // connect() only starts binding. The waiting call completes after the looper delivers the
        // connection.
        assertFalse(waiting.isCompleted)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionState.CONNECTED, helper.state.value)
        assertEquals("called", waiting.getCompleted())
        // A null result becomes NullBinderException, and an exception thrown by the call comes
        // back as is.
        assertTrue(helper.executeBlocking { null }.exceptionOrNull() is NullBinderException)
        assertTrue(helper.executeBlocking { throw DeadObjectException() }.exceptionOrNull() is DeadObjectException)
        // After the DeadObjectException the helper is no longer connected, so the next call fails
        // too.
        assertTrue(helper.executeBlocking { "x" }.exceptionOrNull() is BinderNotConnectedException)
        helper.disconnect()
        helper.disconnect()
        // Disconnecting twice unbinds only once.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        assertEquals(ConnectionState.DISCONNECTED, helper.state.value)
    }

    @Test
    fun binderHelperUnbindsDeadBindingBeforeRebinding() {
        registerDeviceInfoService("ID-1")
        val helper = deviceInfoHelper()
        assertTrue(helper.connect())
        shadowOf(Looper.getMainLooper()).idle()
        val dead = shadowOf(app).boundServiceConnections.single()
        dead.onBindingDied(DeviceInfoClient.INTENT.component!!)
        // A dead binding is unbound before the helper binds again, and the new connection arrives
        // on the next idle.
        assertEquals(listOf(dead), shadowOf(app).unboundServiceConnections)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionState.CONNECTED, helper.state.value)
    }

    @Test
    fun binderHelperDoesNotBindWithoutService() {
        assertFalse(deviceInfoHelper().connect())
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    /**
     * Counts connects and disconnects. connect() returns bindable, disconnect runs onDisconnect,
     * and every call runs directly on the given binder.
     */
    private class FakeHelper<T : IInterface>(val binder: T) : Helper<T> {
        var connects = 0
        var disconnects = 0
        var bindable = true
        var onDisconnect = {}
        /**
         * Only the tests change this state, to drive whatever watches it.
         */
        override val state = MutableStateFlow(ConnectionState.DISCONNECTED)
        override fun connect() = bindable.also { connects++ }
        override fun disconnect() { disconnects++; onDisconnect() }
        override suspend fun <R> execute(method: T.() -> R) = binder.method()
        override fun <R> executeBlocking(method: T.() -> R) = runCatching { binder.method() }
        override suspend fun <R> suspendExecute(block: suspend T.() -> R) = binder.block()
        override suspend fun <R> suspendExecuteWithResult(block: suspend T.() -> R) = runCatching { binder.block() }
    }

    /**
     * An IInterface whose asBinder returns a new Binder on each call.
     */
    private val someBinder = IInterface { Binder() }

    @Test
    fun cachedHelperDisconnectsAfterLastCallerLeaves() {
        val helper = FakeHelper(someBinder)
        // The last argument is the disconnect delay, 100, which the 300 ms sleeps below outlast.
        val cached = CachedBinderHelperImpl(helper, Logger.get("test"), 100)
        assertTrue(cached.connect())
        assertTrue(cached.connect())
        // Two connects share one inner connection.
        assertEquals(1, helper.connects)
        cached.disconnect()
        Thread.sleep(300)
        assertEquals(0, helper.disconnects)
        cached.disconnect()
        Thread.sleep(300)
        // The inner disconnect runs only after the count drops to zero and the delay passes.
        assertEquals(1, helper.disconnects)
        // A caller coming back within the delay cancels the pending disconnect.
        cached.connect()
        cached.disconnect()
        cached.connect()
        Thread.sleep(300)
        assertEquals(1, helper.disconnects)
        // Two connects: the first one, and the reconnect after the real disconnect. The cancelled
        // disconnect caused no new connect.
        assertEquals(2, helper.connects)
        // A call holds a connection only while it runs.
        assertEquals(someBinder, runBlocking { cached.suspendExecute { it } })
        cached.disconnect()
        // One holder is left after the call ends. Releasing it leaves none, so the next release
        // throws IllegalStateException.
        assertTrue(runCatching { cached.disconnect() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun cachedHelperGivesBackFailedConnections() {
        val helper = FakeHelper(someBinder)
        val cached = CachedBinderHelperImpl(helper, Logger.get("test"), 100)
        helper.bindable = false
        assertNull(runBlocking { cached.suspendExecute { it } })
        // With binding refused, suspendExecute gives null while suspendExecuteWithResult reports
        // NotConnectedException.
        assertTrue(runBlocking { cached.suspendExecuteWithResult { it } }.exceptionOrNull() is BinderErrors.NotConnectedException)
        // Neither failed call keeps a connection: one more release finds none.
        assertTrue(runCatching { cached.disconnect() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun cachedHelperReconnectsForCallerArrivingDuringDisconnect() {
        val helper = FakeHelper(someBinder)
        val inDisconnect = CountDownLatch(1)
        val finishDisconnect = CountDownLatch(1)
        // The latches hold the inner disconnect open, so a connect can arrive while it runs.
        helper.onDisconnect = { inDisconnect.countDown(); finishDisconnect.await() }
        // With a delay of 0 the disconnect starts at once on another thread, which the latch wait
        // below relies on.
        val cached = CachedBinderHelperImpl(helper, Logger.get("test"), 0)
        cached.connect()
        cached.disconnect()
        assertTrue(inDisconnect.await(5, TimeUnit.SECONDS))
        var connected = false
        val caller = thread { connected = cached.connect() }
        // The caller waits for the running disconnect to end.
        while (caller.isAlive && caller.state != Thread.State.BLOCKED) Thread.yield()
        finishDisconnect.countDown()
        caller.join()
        assertTrue(connected)
        // The caller gets a fresh inner connection once the disconnect ends.
        assertEquals(2, helper.connects)
        assertTrue(cached.isConnected())
    }

    @Test
    fun repeatOnStateRerunsOnEachMatch() {
        val helper = FakeHelper(someBinder)
        var runs = 0
        CoroutineScope(Dispatchers.Unconfined).repeatOnState(helper, ConnectionState.CONNECTED) { runs++ }
        helper.state.value = ConnectionState.CONNECTED
        helper.state.value = ConnectionState.DISCONNECTED
        // repeatOnState runs its block on each entry into CONNECTED, not just the first.
        assertEquals(1, runs)
        helper.state.value = ConnectionState.CONNECTED
        assertEquals(2, runs)
    }

    @Test
    fun deviceInfoManagerRegistersBinderListenersAndReplaysCache() {
        val added = mutableListOf<IPublicDeviceInfoListener>()
        // A client that only records the listeners passed to it.
        val client = object : DeviceInfoClient {
            override fun addPublicDeviceInfoListener(listener: IPublicDeviceInfoListener) { added += listener }
            override fun addDeviceInfoListener(listener: IPublicDeviceInfoListener) { added += listener }
            override fun asBinder() = Binder()
        }
        val helper = FakeHelper<DeviceInfoClient>(client)
        // The Unconfined scope registers the listeners as soon as the state turns CONNECTED.
        val manager = PublicDeviceInfoManagerImpl(CoroutineDispatchers.main, helper, CoroutineScope(Dispatchers.Unconfined))
        val seen = mutableListOf<String>()
        manager.registerPublicDeviceInfoListener { seen += "public ${it.id}" }
        helper.state.value = ConnectionState.CONNECTED
        assertEquals(2, added.size)
        added[0].onPublicDeviceInfo(PublicDeviceInfoDto("A"))
        // A null info is dropped with no callback.
        added[0].onPublicDeviceInfo(null)
        added[1].onPublicDeviceInfo(PublicDeviceInfoDto("B"))
        manager.registerDeviceInfoListener { seen += "device ${it.id}" }
        manager.registerPublicDeviceInfoListener { seen += "late ${it.id}" }
        // Late listeners get the latest cached value of their kind at once. The device listener
        // sees B, and the new public listener sees A because the null did not replace it.
        assertEquals(listOf("public A", "device B", "late A"), seen)
    }

    @Test
    fun sberBoxFetchesDeviceIdFromService() {
        registerDeviceInfoService("ID-42")
        val ids = mutableListOf<String>()
        // The callback may run off the main thread, hence the lock on ids.
        SberBox().fetchDeviceInfo(app) { synchronized(ids) { ids += it } }
        idleUntil { ids.isNotEmpty() }
        assertEquals(listOf("ID-42"), ids)
        // A present id needs only one binding.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun sberBoxRequestsUpdateOnceForEmptyId() {
        registerDeviceInfoService("")
        val ids = mutableListOf<String>()
        SberBox().fetchDeviceInfo(app) { synchronized(ids) { ids += it } }
        // The empty id made SberBox bind again for its update, whose answer goes on even when empty.
        idleUntil { ids.isNotEmpty() }
        // One more idle lets any extra callback arrive before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(""), ids)
        assertEquals(2, shadowOf(app).boundServiceConnections.size)
    }

    class Scripts {
        val posted = mutableListOf<String>()
        @Subscribe fun on(event: RequestExecuteJavascriptEvent) { posted += event.script }
    }

    @After
    fun resetPayAnswer() {
        // PayDialogBuilder.answer is shared state, so it goes back to a cancelled payment after
        // each test.
        PayDialogBuilder.answer = Result.success(PayDialogBuilder.Payment(TaskResult.CANCELLED))
    }

    @Test
    fun payDialogPostsOneResultPerOutcome() {
        // Every TaskResult, plus one failed dialog.
        val outcomes = TaskResult.values().map { Result.success(PayDialogBuilder.Payment(it)) } +
            Result.failure(IllegalStateException("dialog failed"))
        val scripts = Scripts()
        EventBus.register(scripts)
        for (outcome in outcomes) {
            PayDialogBuilder.answer = outcome
            SberBox().launchPayDialog(app, "invoice-1")
            // Waits for this outcome's script before the next launch, so the posted scripts follow
            // the order of outcomes.
            idleUntil { scripts.posted.size == outcomes.indexOf(outcome) + 1 }
        }
        EventBus.unregister(scripts)
        // The failure maps to DIALOG_FAILURE. The other outcomes post their names in TaskResult
        // order.
        assertEquals(listOf("SUCCESS", "ERROR", "CANCELLED", "UNKNOWN", "DIALOG_FAILURE").map { "onPayResult('$it');" }, scripts.posted)
    }
}
