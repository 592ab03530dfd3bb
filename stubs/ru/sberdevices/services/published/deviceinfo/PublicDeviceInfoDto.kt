// Stand-in for the SberDevices SDK (not served): the device info the box's service publishes.
package ru.sberdevices.services.published.deviceinfo

import android.os.Parcel
import android.os.Parcelable

class PublicDeviceInfoDto(val deviceId: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(deviceId)

    companion object CREATOR : Parcelable.Creator<PublicDeviceInfoDto> {
        override fun createFromParcel(source: Parcel) = PublicDeviceInfoDto(source.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<PublicDeviceInfoDto>(size)
    }
}
