/*
 * Forwards the id string of each received device-info state to the wrapped callback.
 */
package unnamed

internal class DeviceInfoCallbackAdapter(private val callback: (String) -> Unit) :
    Listener {

    override fun receive(publicDeviceInfo: DeviceInfoState) {
        callback(publicDeviceInfo.id)
    }
}
