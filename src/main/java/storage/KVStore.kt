package storage

/**
 * The app key-value store read and written by plain key.
 */
object KVStore {
    fun getString(key: String): String? = KeyValueStore.getInstance().getString(key)

    fun putString(key: String, value: String?) = KeyValueStore.getInstance().putString(key, value)
}
