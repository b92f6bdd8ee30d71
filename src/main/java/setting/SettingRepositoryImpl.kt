/*
 * Combines a remote config service with a local settings store. Single-key remote reads go
 * straight to the service, and refreshes persist the fetched raw JSON locally. The bean and key
 * reads come only from the local store. Calling migrateLegacyData before getSettingBean lets that
 * read see the migrated config.
 */
package setting

import app.remote.RemoteConfigService
import app.remote.RemoteSettingStore
import com.pelvinix.ixradex.config.setting.bean.SettingBean
import config.setting.state.SettingParseResult
import json.JsonParser
import logging.LoggerProvider
import storage.KeyValueStore

class SettingRepositoryImpl(
    private val localDataSource: RemoteSettingStore,
    private val remoteDataSource: RemoteConfigService
) : SettingRepository {

    private val TAG = SettingRepositoryImpl::class.java.simpleName

    override suspend fun getRemoteString(key: String): String? {
        return remoteDataSource.fetchSetting(key)
    }

    override suspend fun getRemoteInt(key: String): Int? {
        // A missing or non-numeric value yields null. For example, "12" gives 12, and "12a" gives
        // null.
        return remoteDataSource.fetchSetting(key)?.toIntOrNull()
    }

    override fun getSettingBean(): SettingBean {
        val json = localDataSource.getSettingsJson()
        // Missing or unparsable stored JSON falls back to a default SettingBean, so callers never
        // get null.
        return JsonParser.fromJson(json, SettingBean::class.java) ?: SettingBean()
    }

    override suspend fun updateSetting(): SettingParseResult {
        LoggerProvider.logger.logVerbose(TAG, "updateSetting ::")
        // A null fetch becomes ErrorResult("no config"), and nothing is saved.
        val result = remoteDataSource.fetchConfig() ?: return SettingParseResult.ErrorResult("no config")

        // Only a ParsedResult is persisted. Any other result is returned without touching the
        // local store, so the previously saved JSON remains.
        if (result is SettingParseResult.ParsedResult) {
            // Save raw JSON to local store
            localDataSource.saveSettingsJson(result.raw)
        }
        return result
    }

    override fun migrateLegacyData() {
        // Move the old config value from the key-value store into the local data source
        val oldConfig = KeyValueStore.getInstance().getString("key_member_config_info") ?: ""
        // A blank or missing old value changes nothing. Because the key is removed once copied,
        // later calls find nothing and do no further work.
        if (!oldConfig.isBlank()) {
            KeyValueStore.getInstance().remove("key_member_config_info")
            LoggerProvider.logger.logVerbose(TAG, "migrateLegacyData :: oldConfig = $oldConfig")
            localDataSource.saveSettingsJson(oldConfig)
        }
    }

    override fun getString(key: String): String {
        // Direct access to local store
        return localDataSource.getSetting(key) ?: ""
    }
}
