/*
 * Keeps the device token and umid as nullable strings in KeyValueStore; each read or write goes
 * straight to the store under its fixed key, and no copy is held here.
 */
package app.auth

import storage.KeyValueStore

/**
 * 设备相关存储
 */
object DeviceStore {

    var deviceToken: String?
        get() = KeyValueStore.instance().getString(KEY_DEVICE_TOKEN)
        set(value) {
            KeyValueStore.instance().put(KEY_DEVICE_TOKEN, value)
        }

    var umid: String?
        get() = KeyValueStore.instance().getString(KEY_UMID)
        set(value) {
            KeyValueStore.instance().put(KEY_UMID, value)
        }

    private const val KEY_DEVICE_TOKEN = "key_risky_device_token"
    private const val KEY_UMID = "saved_umid"

}
