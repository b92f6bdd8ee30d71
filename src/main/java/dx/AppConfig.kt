package dx

import appconfig.AppConfigHolder

/**
 * The app's remote settings, fetched again when a room could not be entered: the room entry
 * switches they hold may have changed on the server.
 */
object AppConfig {
    fun refresh() = AppConfigHolder.settingService.updateSetting()

    /** After a room closes, the settings are fetched anew as well. */
    fun reset() = refresh()
}
