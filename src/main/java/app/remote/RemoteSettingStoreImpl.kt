/*
 * Keeps all remote settings as one JSON string under a single key-value entry, reached through the
 * shared KeyValueStore instance on every call.
 */
package app.remote

import storage.KeyValueStore
import json.JsonParser

class RemoteSettingStoreImpl : RemoteSettingStore {

    /**
     * Re-reads and re-parses the whole stored JSON on each call; returns null when no object is
     * parsed or opt yields nothing for the key.
     */
    override fun getSetting(key: String): String? {
        val json = KeyValueStore.getInstance().getString("remote_setting_store", "")
        return JsonParser.toJsonObject(json)?.opt(key)?.toString()
    }

    override fun getSettingsJson(): String {
        return KeyValueStore.getInstance().getString("remote_setting_store", "")
    }

    /**
     * Replaces the entire stored JSON, so keys missing from the new string are gone on the next
     * read.
     */
    override fun saveSettingsJson(setting: String) {
        KeyValueStore.getInstance().putString("remote_setting_store", setting)
    }

}
