package app.pushconfig

import storage.KeyValueStore

/**
 * The push settings the user chose (which pushes they get), kept until they sign out.
 */
object PushConfigStore {
    private const val KEY = "push_config"

    fun get(): String? = KeyValueStore.getInstance().getString(KEY)

    fun clear() = KeyValueStore.getInstance().remove(KEY)
}
