package device

import app.auth.DeviceStore

/** The device's id as the auth requests send it: the device token. */
object DeviceIdProvider {
    fun getDeviceId(): String? = DeviceStore.deviceToken
}
