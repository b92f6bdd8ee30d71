/*
 * Local store contract for remote settings: read one key, or read or replace the whole JSON.
 */
package app.remote

interface RemoteSettingStore {

    fun getSetting(key: String): String?

    fun getSettingsJson(): String

    fun saveSettingsJson(setting: String)

}
