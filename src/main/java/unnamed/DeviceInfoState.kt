package unnamed

data class DeviceInfoState(val id: String)
