/*
 * Suspending contract that fetches one remote setting by key, or the whole parsed config, which
 * may be null.
 */
package app.remote

import config.setting.state.SettingParseResult

interface RemoteConfigService {

    suspend fun fetchSetting(key: String): String

    suspend fun fetchConfig(): SettingParseResult?

}
