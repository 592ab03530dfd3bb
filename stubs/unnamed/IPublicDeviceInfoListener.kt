// Stand-in for the SberDevices SDK (not served): the binder listener for device info, in-process only.
package unnamed

import android.os.Binder
import android.os.IInterface
import ru.sberdevices.services.published.deviceinfo.PublicDeviceInfoDto

interface IPublicDeviceInfoListener : IInterface {

    fun onPublicDeviceInfo(dto: PublicDeviceInfoDto?)

    abstract class Stub : Binder(), IPublicDeviceInfoListener {
        override fun asBinder() = this
    }
}
