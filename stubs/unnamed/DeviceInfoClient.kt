// Stand-in for the SberDevices SDK (not served): the box's device-info service interface, and the
// client that reaches it through BinderHelperImpl and PublicDeviceInfoManagerImpl.
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import ru.sberdevices.services.published.deviceinfo.DeviceInfoService

interface DeviceInfoClient : IInterface {

    fun addPublicDeviceInfoListener(listener: IPublicDeviceInfoListener)

    fun addDeviceInfoListener(listener: IPublicDeviceInfoListener)

    /** The service side, in-process only. */
    abstract class Stub : Binder(), DeviceInfoClient {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder() = this
    }

    /** Its manager binds the box's service; listeners get the device info the service publishes. */
    class Client internal constructor(context: Context, dispatchers: CoroutineDispatchers) {
        private val manager = PublicDeviceInfoManagerImpl(
            dispatchers, BinderHelperImpl(context, INTENT, Logger.get("DeviceInfoClient")) { asInterface(it) })

        /** The listener gets the published device info, now and on each change. */
        fun setListener(listener: Listener) = manager.registerPublicDeviceInfoListener { listener.receive(it) }

        /** The listener gets the device info the service answers once more. */
        fun requestUpdate(listener: Listener) = manager.registerDeviceInfoListener { listener.receive(it) }
    }

    companion object {
        private const val DESCRIPTOR = "ru.sberdevices.services.published.deviceinfo.IDeviceInfoService"

        val INTENT: Intent = Intent().setComponent(ComponentName("ru.sberdevices.services", DeviceInfoService::class.java.name))

        fun asInterface(binder: IBinder) = binder.queryLocalInterface(DESCRIPTOR) as DeviceInfoClient

        fun fetch(context: Context, dispatchers: CoroutineDispatchers, config: SdkConfig) = Client(context, dispatchers)
    }
}
