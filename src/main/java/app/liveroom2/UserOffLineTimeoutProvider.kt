/*
 * Reads the 1v1 user-offline timeout from app settings, defaulting to 5.
 */
package app.liveroom2

import appconfig.AppConfigHolder

val UserOffLineTimeoutProvider =
    { AppConfigHolder.AppInfo.getInstance().getSetting().modules?.live?.live_1v1_config?.user_off_line_timeout_duration ?: 5 }
