/*
 * Reads the 1v1 user-join timeout from app settings, defaulting to 10.
 */
package app.liveroom2

import appconfig.AppConfigHolder

val UserJoinTimeoutProvider =
    { AppConfigHolder.AppInfo.getInstance().getSetting().modules?.live?.live_1v1_config?.user_join_timeout_duration ?: 10 }
