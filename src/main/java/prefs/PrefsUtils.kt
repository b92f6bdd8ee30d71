package prefs

import storage.KeyValueStore

/** Typed reads from a [KeyValueStore], with the default when the key is missing. */
object PrefsUtils {
    @JvmStatic
    fun getBoolean(store: KeyValueStore, key: String, default: Boolean = false): Boolean = store.getBoolean(key, default)

    @JvmStatic
    fun getInt(store: KeyValueStore, key: String, default: Int = 0): Int = store.getInt(key, default)

    @JvmStatic
    fun getLong(store: KeyValueStore, key: String, default: Long = 0L): Long = store.getLong(key, default)
}
