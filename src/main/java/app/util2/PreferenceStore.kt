/*
 * Opens a private SharedPreferences file the first time preferences is read after Analytics has a
 * context, and caches it. Until then preferences is null, getString returns null and putString
 * does nothing.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import analytics.Analytics
import logging.LoggerProvider

object PreferenceStore {
    val tag: String = PreferenceStore::class.java.simpleName
    private var sharedPreferences: SharedPreferences? = null

    val preferences: SharedPreferences?
        get() {
            if (sharedPreferences != null) {
                return sharedPreferences
            }
            // Without a context nothing is cached, so the next read tries again.
            if (Analytics.getContext() != null) {
                synchronized(this) {
                    if (sharedPreferences == null) {
                        sharedPreferences =
                            Analytics.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        LoggerProvider.getLogger().logInfo(tag, "getSp :: create Sp instance")
                    }
                }
            }
            return sharedPreferences
        }
    fun getString(key : String): String? {
        val preferences = preferences
        // A missing key returns an empty string, not null.
        return preferences?.getString(key, "")
    }
    fun putString(key : String, content : String?): Unit {
        val preferences = preferences
        // apply queues the write and returns without waiting.
        preferences?.edit()?.putString(key,content)?.apply()
    }

    private const val PREFS_NAME = "telnolio_remote_preferences"
}
