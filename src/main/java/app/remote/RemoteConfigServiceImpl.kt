package app.remote

import appconfig.AppConfigHolder
import config.setting.state.SettingParseResult
import json.JsonParser
import network.ApiClient
import org.koin.dsl.module
import setting.SettingApi

/**
 * The settings server: one setting by name, and all settings for the member's region and nation.
 */
class RemoteConfigServiceImpl(private val api: SettingApi) : RemoteConfigService {

    /** The setting's value as text (JSON for an object or list); empty when the server has none. */
    override suspend fun fetchSetting(key: String): String =
        when (val data = api.getConfigByName(key).await()?.data) {
            null -> ""
            is String -> data
            else -> JsonParser.toJson(data)
        }

    /** Null when no answer comes; an ErrorResult when the server refuses. */
    override suspend fun fetchConfig(): SettingParseResult? {
        val view = AppConfigHolder.instance()
        val response = api.getConfigurations(view.regionCode.orEmpty(), view.nation.orEmpty())
            .await(onlySuccess = false) ?: return null
        val bean = response.data
        if (!response.isSuccess || bean == null) {
            return SettingParseResult.ErrorResult(response.errorMessage ?: "code ${response.code}")
        }
        return SettingParseResult.ParsedResult(JsonParser.toJson(bean), bean)
    }

    companion object {
        /** Koin: the RemoteConfigService that AppConfigHolder's settings service fetches through. */
        val module = module {
            single<RemoteConfigService> { RemoteConfigServiceImpl(ApiClient.create(SettingApi::class.java)) }
        }
    }
}
