// Stand-in for the SberDevices box's device-info service (a device service, not rebuilt): it
// answers each listener added to it with the device id of the "sber_device_id" setting.
package ru.sberdevices.services.published.deviceinfo

import android.app.Service
import android.content.Intent
import android.preference.PreferenceManager
import unnamed.DeviceInfoClient
import unnamed.IPublicDeviceInfoListener

class DeviceInfoService : Service() {

    private val binder = object : DeviceInfoClient.Stub() {
        override fun addPublicDeviceInfoListener(listener: IPublicDeviceInfoListener) = listener.onPublicDeviceInfo(current())
        override fun addDeviceInfoListener(listener: IPublicDeviceInfoListener) = listener.onPublicDeviceInfo(current())
    }

    private fun current() =
        PublicDeviceInfoDto(PreferenceManager.getDefaultSharedPreferences(this).getString("sber_device_id", null).orEmpty())

    override fun onBind(intent: Intent) = binder
}
