package app.translate

import app.storage.AppContextHolder
import appconfig.AppConfigHolder

/**
 * The app's translation lookups: the text that a translation key of a server message stands for,
 * in the current locale. A key names a string resource of the app; null when the app has none.
 */
object AppConfig {
    /** The text of the key, or "" when the app has none. */
    fun getString(key: String): String = getTranslation(key) ?: ""

    fun getTranslation(key: String): String? {
        val context = AppContextHolder.getContext()
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    /** After a language switch: the settings, whose texts follow the member's language, are fetched again. */
    fun updateLanguage() = AppConfigHolder.settingService.updateSetting()

    suspend fun updateLanguageSuspend() = updateLanguage()
}
