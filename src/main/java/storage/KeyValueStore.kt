package storage

import android.content.Context
import android.content.SharedPreferences
import app.storage.AppContextHolder
import app.storage2.StorageScopes

/**
 * The app's key-value preferences, one SharedPreferences file a scope: the app scope for settings
 * and flags, the user scope for the signed-in member's session. setup names both scopes; every
 * accessor below hands out the app store unless its name says user or session.
 */
class KeyValueStore private constructor(private val name: String) {

    private val preferences: SharedPreferences
        get() = (appContext ?: AppContextHolder.getContext()).getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The stored string, or null when the key is absent. A value of another type is given as text. */
    fun getString(key: String): String? = preferences.all[key]?.toString()

    fun getString(key: String, default: String): String = getString(key) ?: default

    fun get(key: String): String? = getString(key)

    fun getBoolean(key: String, default: Boolean = false): Boolean =
        when (val value = preferences.all[key]) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull() ?: default
            else -> default
        }

    fun readBoolean(key: String, default: Boolean = false): Boolean = getBoolean(key, default)

    fun getInt(key: String, default: Int = 0): Int =
        when (val value = preferences.all[key]) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: default
            else -> default
        }

    fun readInt(key: String, default: Int = 0): Int = getInt(key, default)

    fun getIntValue(key: String, default: Int = 0): Int = getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long =
        when (val value = preferences.all[key]) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: default
            else -> default
        }

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /** Stores the value under its own type; null removes the key, other objects are kept as text. */
    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) = preferences.edit().remove(key).apply()

    companion object {
        private var appContext: Context? = null
        private var scopes = StorageScopes()
        private val stores = mutableMapOf<String, KeyValueStore>()

        @JvmStatic
        fun setup(context: Context, scopes: StorageScopes) {
            appContext = context.applicationContext ?: context
            this.scopes = scopes
        }

        private fun named(name: String): KeyValueStore = synchronized(stores) { stores.getOrPut(name) { KeyValueStore(name) } }

        private fun appStore(): KeyValueStore = named(scopes.appScope.ifEmpty { "app_store" })

        private fun userStore(): KeyValueStore = named("user_store_" + scopes.userScope)

        @JvmStatic fun getInstance(): KeyValueStore = appStore()
        @JvmStatic fun instance(): KeyValueStore = appStore()
        @JvmStatic fun get(): KeyValueStore = appStore()
        @JvmStatic fun getDefault(): KeyValueStore = appStore()
        @JvmStatic fun defaultStore(): KeyValueStore = appStore()
        @JvmStatic fun getStore(): KeyValueStore = appStore()
        @JvmStatic fun store(): KeyValueStore = appStore()
        @JvmStatic fun getPrefs(): KeyValueStore = appStore()
        @JvmStatic fun settings(): KeyValueStore = appStore()
        @JvmStatic fun current(): KeyValueStore = appStore()
        @JvmStatic fun global(): KeyValueStore = appStore()
        @JvmStatic fun globalStore(): KeyValueStore = appStore()
        @JvmStatic fun appPrefs(): KeyValueStore = appStore()
        @JvmStatic fun userPrefs(): KeyValueStore = userStore()
        @JvmStatic fun getSessionStore(): KeyValueStore = userStore()

        @get:JvmName("instanceValue")
        val instance: KeyValueStore get() = appStore()
        @get:JvmName("prefsValue")
        val prefs: KeyValueStore get() = appStore()
        val persistent: KeyValueStore get() = appStore()
        val cache: KeyValueStore get() = appStore()
    }
}
