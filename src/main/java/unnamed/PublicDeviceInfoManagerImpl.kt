/*
 * Keeps two device-info streams from a bound service, each with its own cache and listener list:
 * one service callback feeds publicListeners, the other feeds deviceListeners. While disconnected
 * the helper is asked to connect, and each time it reaches CONNECTED both callbacks are added
 * again. Callbacks arrive on binder threads and move onto scope, where one mutex orders cache
 * writes, fan-out and new registrations.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.sberdevices.common.binderhelper.SinceVersion
import ru.sberdevices.services.published.deviceinfo.PublicDeviceInfoDto

/**
 * The default scope uses a SupervisorJob, so one failed launched coroutine does not cancel the
 * others.
 */
internal class PublicDeviceInfoManagerImpl(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val helper: Helper<DeviceInfoClient>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.default),
) : PublicDeviceInfoManager {

    private val logger = Logger.get("PublicDeviceInfoManagerImpl")

    /**
     * Each cache holds only the last state and stays null until the first non-null dto, so earlier
     * registrants get no replay.
     */
    @Volatile
    private var deviceInfo: DeviceInfoState? = null
    @Volatile
    private var publicDeviceInfo: DeviceInfoState? = null

    /**
     * One mutex guards both caches and both lists, and listener callbacks run while it is held, so
     * a slow listener delays every update and registration.
     */
    private val mutex = Mutex()
    /**
     * These plain lists are touched only inside the mutex, and duplicates are kept: a listener
     * added twice is called twice per update.
     */
    private val publicListeners = mutableListOf<PublicDeviceInfoManager.Listener>()
    private val deviceListeners = mutableListOf<PublicDeviceInfoManager.Listener>()
    private val publicDeviceInfoListener = PublicDeviceInfoListener()
    private val deviceInfoListener = DeviceInfoListener()

    init {
        scope.repeatOnState(helper, ConnectionState.CONNECTED) {
            logger.debug { "registerPublicDeviceInfoListener()" }
            helper.execute { addPublicDeviceInfoListener(publicDeviceInfoListener) }
        }

        scope.repeatOnState(helper, ConnectionState.CONNECTED) {
            logger.debug { "registerDeviceInfoListener()" }
            helper.execute { addDeviceInfoListener(deviceInfoListener) }
        }

        // While disconnected, from the start on, the helper is told to connect; the CONNECTED blocks
        // re-add both binder listeners on every reconnect.
        scope.repeatOnState(helper, ConnectionState.DISCONNECTED) {
            logger.debug { "connecting" }
            helper.connect()
        }
    }

    /**
     * Only deviceId is carried into the state.
     */
    private fun PublicDeviceInfoDto.toState() = DeviceInfoState(deviceId)

    @SinceVersion(version = 1)
    override fun registerPublicDeviceInfoListener(listener: PublicDeviceInfoManager.Listener) {
        logger.debug { "registerPublicDeviceInfoListener $listener" }
        // The call returns before the listener is added, and the listener is then called on the
        // scope's dispatcher, not the caller's thread.
        scope.launch {
            // Replays the last value cached by PublicDeviceInfoListener (deviceInfo), then adds to
            // publicListeners, both under the mutex, so no update lands between the two.
            mutex.withLock {
                deviceInfo?.let {
                    listener.onDeviceInfoChanged(it)
                }
                publicListeners.add(listener)
            }
        }
    }

    @SinceVersion(version = 1)
    override fun registerDeviceInfoListener(listener: PublicDeviceInfoManager.Listener) {
        logger.debug { "registerDeviceInfoListener $listener" }
        scope.launch {
            // Replays the value cached by DeviceInfoListener (publicDeviceInfo), not the public
            // one, before joining deviceListeners, both under the mutex.
            mutex.withLock {
                publicDeviceInfo?.let {
                    listener.onDeviceInfoChanged(it)
                }
                deviceListeners.add(listener)
            }
        }
    }

    private inner class PublicDeviceInfoListener : IPublicDeviceInfoListener.Stub() {

        override fun onPublicDeviceInfo(dto: PublicDeviceInfoDto?) {
            logger.debug { "on public device info, id ${dto?.deviceId}" }
            // A null dto changes nothing, so the previous cached state stays.
            if (dto == null) {
                return
            }
            // When two updates arrive close together, the last coroutine to take the mutex leaves
            // its state cached.
            scope.launch {
                mutex.withLock {
                    val state = dto.toState()
                    deviceInfo = state
                    publicListeners.forEach {
                        it.onDeviceInfoChanged(state)
                    }
                }
            }
        }
    }

    /**
     * Same shape as PublicDeviceInfoListener, differing only in which cache and list it writes.
     */
    private inner class DeviceInfoListener : IPublicDeviceInfoListener.Stub() {

        override fun onPublicDeviceInfo(dto: PublicDeviceInfoDto?) {
            logger.debug { "on device info, id ${dto?.deviceId}" }
            if (dto == null) {
                return
            }
            scope.launch {
                mutex.withLock {
                    val state = dto.toState()
                    publicDeviceInfo = state
                    deviceListeners.forEach {
                        it.onDeviceInfoChanged(state)
                    }
                }
            }
        }
    }
}
