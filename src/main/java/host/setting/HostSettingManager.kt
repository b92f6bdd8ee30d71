/*
 * Fetches host settings (log host suffix, public host suffix and a custom DNS flag) from an
 * endpoint chosen by region and build environment, then turns them into host names and URLs for
 * API, H5, log, APM and ALS callers. getHostConfig runs the request, and saveConfig puts the
 * result both in the in-memory hostConfig and in KeyValueStore. Every reader takes the in-memory
 * value first, then the stored value, so values stored on an earlier run still apply before a new
 * request finishes. When no suffix is known, readers fall back to remote app config held by
 * AppConfigHolder or to the default the caller passes in. The requesting flag allows only one
 * fetch at a time.
 */
package host.setting

import android.content.Context
import android.telephony.TelephonyManager
import network.ApiClient
import app.api.ApiService
import host.HostConfigData
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import app.lifecycle.AppConfig
import request.RequestExecutor
import app.start.AppDiModule
import storage.KeyValueStore
import app.text.StringUtils
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ----------------------------------------------------------------------------
 * @Description
 *
 * 域名配置管理器
 * ----------------------------------------------------------------------------
 */
object HostSettingManager {

    /**
     * Tag passed to every log call in this object.
     */
    private val logTag = "HostSettingManager"

    /**
     * 日志上报域名的 key
     */
    private const val logHostEndKey = "log_host_end"

    /**
     * 公网域名的 key
     */
    const val publicHostEndKey = "public_host_end"

    /**
     * 是否启用自定义DNS的 key
     */
    const val enableCustomDnsKey = "enable_custom_dns"

    /** 请求结果的缓存 */
    private var hostConfig: HostConfigData? = null

    /** 是否在请求中 */
    var requesting = AtomicBoolean(false)

    /**
     * 请求域名配置
     */
    @JvmStatic
    @Synchronized
    fun getHostConfig(requestHost: ((hostConfig: HostConfigData?) -> Unit)?) {
        /* 1、防止重复请求 */
        if (requesting.getAndSet(true)) {
            // A call made while a fetch is running returns here without ever calling its own
            // callback. The flag is cleared only inside the three result handlers below, and
            // @Synchronized covers only this method body, not those later callbacks.
            return
        }
        /* 2、发起调用 */
        // 按地区选择根域名
        val baseHostUrl = if (isRussianRegion()) {
            "ru-host.example"
        } else {
            "intl-host.example"
        }
        val httpsProtocol = "https://"
        val baseUrl: String = if (isProductionEnv()) {
            "${httpsProtocol}api.$baseHostUrl"
        } else {
            "${httpsProtocol}test-api.$baseHostUrl"
        }
        AppDiModule.logger.logDebug(logTag, "host_setting -> getHostConfig :: baseUrl = $baseUrl")
        RequestExecutor.execute(
            ApiClient.createService(baseUrl, ApiClient.ClientType.BASIC, ApiService::class.java).getDomains(),
            initRequest = {
                onSuccess { _, response ->
                    AppDiModule.logger.logVerbose(logTag, "host_setting -> getHostConfig :::: onResponse :: domains = ${response?.domains}")
                    // A non-null converted response is saved before the callback runs, so code
                    // inside the callback already reads the new values. A null response passes
                    // null to the callback and leaves the cache as it was.
                    requestHost?.invoke(response?.toHostConfigData().also { it?.let { saveConfig(it) } })
                    // The flag is cleared only after the callback, so a getHostConfig call made
                    // from inside the callback still returns early.
                    requesting.set(false)
                }
                onApiError { _, result ->
                    AppDiModule.logger.logError(logTag, "host_setting -> getHostConfig :::: onError :: error = ${result?.code}:${result?.error}")
                    // On an API error the callback gets null, and both the memory and stored
                    // values stay as they were.
                    requestHost?.invoke(null)
                    requesting.set(false)
                }
                onThrowable { _, throwable ->
                    AppDiModule.logger.logError(logTag, "host_setting -> getHostConfig :::: onError :: message = ${throwable?.message}")
                    requestHost?.invoke(null)
                    requesting.set(false)
                }
            }
        )
    }

    /**
     * 是否为生产环境（非调试包、非测试Host）
     *
     * @return 是否为生产环境
     */
    @JvmStatic
    fun isProductionEnv(): Boolean {
        return if (AppConfig.isPublish) {
            true
        } else {
            val preHost = KeyValueStore.prefs.getString("pre_host_mi")
            if (StringUtils.isBlankOrNull(preHost)) {
                !AppConfig.baseUrl.contains("test")
            } else {
                !preHost!!.contains("test")
            }
        }
    }

    /**
     * 读取是否启用自定义DNS配置
     */
    fun readCustomDnsPref() = KeyValueStore.prefs.getBoolean(enableCustomDnsKey, true)

    /** 上报als的域名 */
    fun getAlsLogHost(start: String, defaultHost: String?): String {
        // Uses the public host suffix, not the log suffix. The elvis falls back only when
        // hostConfig or its field is null, so a blank in-memory value goes to the blank branch
        // without reading the store.
        val logHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getAlsLogHost :: start = $start, logHostEnd = $logHostEnd, defaultHost = $defaultHost")
        return if (StringUtils.isBlankOrNull(logHostEnd)) {
            // Used only when no public suffix is known. A blank remote ALS host gives the caller's
            // default, or "" when that default is null.
            val settingHost = AppConfigHolder.instance.config.modules?.als?.als_host_config?.als_analysis_url_host
            AppDiModule.logger.logVerbose(logTag, "host_setting -> getAlsLogHost :: settingHost = $settingHost")
            if (StringUtils.isBlankOrNull(settingHost)) {
                defaultHost ?: ""
            } else {
                settingHost ?: ""
            }
        } else {
            // The check is a plain substring match. For example, start "als." with suffix
            // "pub.example" gives "als.pub.example", while a suffix that already contains "als."
            // is returned as it is.
            if (StringUtils.isBlankOrNull(start) || !logHostEnd.contains(start)) {
                start + logHostEnd
            } else {
                logHostEnd
            }
        }
    }

    /**
     * 从配置中获取 ApiHosts 的 Map 集合
     * 有公网域名时，过滤掉第三方域名，并将公网域名放在每组的首位
     */
    fun getApiHostsMap(defaultHosts: Map<String, List<String>>?): Map<String, List<String>> {
        val publicHost = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getApiHostsMap :: publicHostEnd = $publicHost")
        val apiHostMap = mutableMapOf<String, List<String>>()
        // A non-empty remote map fully replaces the caller's defaults; the two are never merged.
        val hostApiMap = AppConfigHolder.instance.config.modules?.network?.switch_host_config?.host_list_map
        if (!hostApiMap.isNullOrEmpty()) {
            apiHostMap.putAll(hostApiMap)
        } else if (!defaultHosts.isNullOrEmpty()) {
            apiHostMap.putAll(defaultHosts)
        }
        // With no public suffix, the copied map is returned without filtering or reordering.
        if (!StringUtils.isBlankOrNull(publicHost)) {
            val withoutThirdApiHostMap = mutableMapOf<String, ArrayList<String>>()
            for (item in apiHostMap) {
                val key = item.key
                val filterApiHosts = ArrayList<String>()
                for (host in item.value) {
                    // Partner hosts are dropped only from the "api" and "data" groups. Intl hosts
                    // are dropped from every group. Both suffix checks ignore case.
                    if ((key == "api" || key == "data") && host.endsWith("partner-host.example", true)) {
                        continue
                    }
                    if (host.endsWith("intl-host.example", true)) {
                        continue
                    }
                    filterApiHosts.add(host)
                }
                withoutThirdApiHostMap[key] = filterApiHosts
            }
            // The map is rebuilt from the filtered groups, keeping every key, even a key whose
            // list is now empty.
            apiHostMap.clear()
            for (item in withoutThirdApiHostMap) {
                val key = item.key
                var filterApiHosts = item.value
                // If any remaining host already ends with the public suffix, the group keeps its
                // filtered order and nothing is inserted.
                val foundApiHost = filterApiHosts.find { it.endsWith(publicHost, ignoreCase = true) }
                if (foundApiHost == null) {
                    val replaceHost = ArrayList(filterApiHosts)
                    // Example with publicHost "pub.example": key "api" gets "api.pub.example"
                    // first, and "hw-gifts" gets "cf-gifts.pub.example". A blank key, or a key
                    // found inside publicHost, gets the bare suffix instead.
                    if (StringUtils.isBlankOrNull(key) || publicHost.contains(key)) {
                        replaceHost.add(0, publicHost)
                    } else {
                        val subKey = if (key == "hw-gifts") {
                            "cf-gifts"
                        } else {
                            key
                        }
                        replaceHost.add(0, "$subKey.$publicHost")
                    }

                    filterApiHosts = replaceHost
                }
                apiHostMap[key] = filterApiHosts
            }
        }
        return apiHostMap
    }

    /** 上报apm的域名 */
    fun getApmLogHost(start: String, defaultHost: String?): String {
        // Resolves in the same way as getLogHost and reads the log suffix. Only the debug log
        // differs.
        val logHostEnd = hostConfig?.logHostEnd ?: readStoredLogHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getApmLogHost :: start = $start, logHostEnd = $logHostEnd, defaultHost = $defaultHost")
        return if (StringUtils.isBlankOrNull(logHostEnd)) {
            defaultHost ?: ""
        } else {
            if (StringUtils.isBlankOrNull(start) || !logHostEnd.contains(start)) {
                start + logHostEnd
            } else {
                logHostEnd
            }
        }
    }

    /** 获取上传APM相关URL */
    fun getApmTokenUrl(start: String, defaultHost: String?): String {
        val settingUrl = AppConfigHolder.instance.config.modules?.apm?.uploaderConfig?.tokenServerUrl
        AppDiModule.logger.logDebug(logTag, "host_setting -> getApmTokenUrl :: settingUrl = $settingUrl")
        // When the remote token URL is absolute, the default is withheld, so apmLogHost is blank
        // only when no log suffix is known.
        val apmLogHost = getApmLogHost(
            start, if (settingUrl?.startsWith("http", true) == true) {
                null
            } else {
                defaultHost
            }
        )
        AppDiModule.logger.logDebug(logTag, "host_setting -> getApmTokenUrl :: start = $start, apmLogHost = $apmLogHost, defaultHost = $defaultHost")
        // With no log host, a non-blank remote URL is used as it is; otherwise the
        // "/member/v1/sts" path is built on the caller's default.
        return if (StringUtils.isBlankOrNull(apmLogHost)) {
            if (StringUtils.isBlankOrNull(settingUrl)) {
                "https://$defaultHost/member/v1/sts"
            } else {
                settingUrl ?: ""
            }
        } else {
            if (StringUtils.isBlankOrNull(settingUrl)) {
                "https://$apmLogHost/member/v1/sts"
            } else {
                val start4Subcomponent =
                    settingUrl?.substring(settingUrl.indexOf("//") + 2, settingUrl.indexOf(".com") + 4)
                settingUrl?.replace(start4Subcomponent ?: "", apmLogHost, false) ?: ""
            }
        }
    }

    /**
     * 是否启用自定义DNS
     */
    fun isCustomDnsEnabled(): Boolean {
        // The in-memory flag wins. Without it the stored preference is used, which reads true if
        // it was never saved.
        val enableCustomDns = hostConfig?.customDnsEnabled ?: readCustomDnsPref()
        AppDiModule.logger.logDebug(logTag, "host_setting -> enableCustomDns :: enableCustomDns = $enableCustomDns")
        return enableCustomDns
    }

    /**
     * 获取H5资源持有者的域名
     * 有公网域名时，过滤掉第三方域名，并将公网域名放在首位
     */
    fun getH5OwnerHosts(defaultHosts: List<String>?): List<String> {
        val publicHost = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getH5OwnerHosts :: publicHostEnd = $publicHost")
        val h5HostList = ArrayList<String>()
        val h5OwnerHosts = AppConfigHolder.instance.config.modules?.network?.switch_host_config?.h5_owner_hosts
        if (!h5OwnerHosts.isNullOrEmpty()) {
            h5HostList.addAll(h5OwnerHosts)
        } else if (!defaultHosts.isNullOrEmpty()) {
            h5HostList.addAll(defaultHosts)
        }
        // Filtering happens only when the list does not already hold the suffix as an exact entry;
        // a list that does is returned unfiltered.
        if (!StringUtils.isBlankOrNull(publicHost) && !h5HostList.contains(publicHost)) {
            val withoutThirdHostList = ArrayList<String>()
            for (host in h5HostList) {
                if (host.endsWith("partner-host.example", true)) {
                    continue
                }
                if (host.endsWith("intl-host.example", true)) {
                    continue
                }
                withoutThirdHostList.add(host)
            }
            h5HostList.clear()
            // The public suffix goes first, followed by the remaining hosts in their earlier
            // order.
            h5HostList.add(publicHost)
            h5HostList.addAll(withoutThirdHostList)
        }
        return h5HostList
    }

    /** H5配置的域名 */
    fun getH5PublicHost(start: String, defaultHost: String?): String {
        val publicHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getH5PublicHost :: start = $start, publicHostEnd = $publicHostEnd, defaultHost = $defaultHost")
        return if (StringUtils.isBlankOrNull(publicHostEnd)) {
            val switchHostConfig = AppConfigHolder.instance.config.modules?.network?.switch_host_config
            // With no public suffix, the remote prod host is tried first, then the test host; each
            // is used only if it starts with start (ignoring case). Otherwise the caller's default
            // is used, or "" when that is null.
            if (switchHostConfig?.h5_prod_host?.startsWith(start, ignoreCase = true) == true) {
                switchHostConfig.h5_prod_host!!
            } else if (switchHostConfig?.h5_test_host?.startsWith(start,
                    ignoreCase = true
                ) == true
            ) {
                switchHostConfig.h5_test_host!!
            } else {
                defaultHost ?: ""
            }
        } else {
            // Same prefix rule as the log hosts: start is added only when the suffix does not
            // already contain it.
            if (StringUtils.isBlankOrNull(start) || !publicHostEnd.contains(start)) {
                start + publicHostEnd
            } else {
                publicHostEnd
            }
        }
    }

    /** 上报日志的域名 */
    fun getLogHost(start: String, defaultHost: String?): String {
        // The log suffix takes priority; when blank, the caller's default is returned unchanged,
        // or "" when that is null.
        val logHostEnd = hostConfig?.logHostEnd ?: readStoredLogHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getLogHost :: start = $start, logHostEnd = $logHostEnd")
        return if (StringUtils.isBlankOrNull(logHostEnd)) {
            defaultHost ?: ""
        } else {
            if (StringUtils.isBlankOrNull(start) || !logHostEnd.contains(start)) {
                start + logHostEnd
            } else {
                logHostEnd
            }
        }
    }

    /** 从sp中读取上报日志域名 */
    fun readStoredLogHost(): String {
        // A missing key reads as "", which callers treat as blank.
        return KeyValueStore.prefs.getString(logHostEndKey) ?: ""
    }

    // 获得MLTech请求域名
    fun getObroVanApiUrl(oldUrl: String?): String? {
        AppDiModule.logger.logDebug(logTag, "host_setting -> getObroVanApiUrl :: oldUrl = $oldUrl")
        if (StringUtils.isBlankOrNull(oldUrl)) {
            return oldUrl
        }
        // 获得公网域名后缀
        val publicHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logVerbose(logTag, "host_setting -> getObroVanApiUrl :: publicHostEnd = $publicHostEnd")
        // When no public suffix is known it is "", and endsWith("") is true, so the URL comes back
        // unchanged.
        return if (oldUrl?.endsWith(publicHostEnd, ignoreCase = true) == true) {
            oldUrl
        } else if (oldUrl?.startsWith("http", ignoreCase = true) == true) {
            // 截取第一个"."之后的部分，替换为公网域名
            val start4Subdomain = oldUrl.substring(oldUrl.indexOf(".") + 1)
            val newUrl = oldUrl.replace(start4Subdomain, publicHostEnd, false)
            AppDiModule.logger.logVerbose(logTag, "host_setting -> getObroVanApiUrl :: newUrl = $newUrl")
            newUrl
        } else {
            oldUrl
        }
    }

    /**
     * 获得域名（公网域名）
     */
    fun getPublicHost(start: String, defaultHost: String?): String {
        // Same rules as getLogHost, but based on the public suffix.
        val publicHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        AppDiModule.logger.logDebug(logTag, "host_setting -> getPublicHost :: start = $start, publicHostEnd = $publicHostEnd")
        return if (StringUtils.isBlankOrNull(publicHostEnd)) {
            defaultHost ?: ""
        } else {
            if (StringUtils.isBlankOrNull(start) || !publicHostEnd.contains(start)) {
                start + publicHostEnd
            } else {
                publicHostEnd
            }
        }
    }

    /** 从sp中读取公网域名 */
    fun readStoredPublicHost() = KeyValueStore.prefs.getString(publicHostEndKey) ?: ""

    /** 获取系统默认接口使用的域名（公网域名） */
    fun getServerDefaultApi(): String {
        val publicHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        val configServerApi = AppConfig.baseUrl
        AppDiModule.logger.logDebug(logTag, "host_setting -> getServerDefaultApi :: publicHostEnd = $publicHostEnd, configServerApi = $configServerApi")
        return if (!StringUtils.isBlankOrNull(publicHostEnd)) {
            if (!configServerApi.contains(publicHostEnd, ignoreCase = true)) {
                // 截取"api."与".com"之间的部分，替换为公网域名
                if (configServerApi.contains("api.") && configServerApi.endsWith(".com", true)) {
                    val start4Subdomain = configServerApi.substring(configServerApi.indexOf("api.") + 4, configServerApi.indexOf(".com") + 4)
                    val newApi = configServerApi.replace(start4Subdomain, publicHostEnd, false)
                    AppDiModule.logger.logVerbose(logTag, "host_setting -> getServerDefaultApi :: final, ServerDefaultApi = $newApi")
                    return newApi
                }
            }
            // A base URL that already contains the suffix, or does not have that shape, is
            // returned as it is.
            configServerApi
        } else {
            configServerApi
        }
    }

    /** 是否存在公网域名 */
    fun hasPublicHost(): Boolean {
        // Only the presence of a non-blank suffix is checked; its format is not.
        val publicHostEnd = hostConfig?.publicHostEnd ?: readStoredPublicHost()
        return !StringUtils.isBlankOrNull(publicHostEnd)
    }

    /**
     * Time zone ids that isRussianRegion compares against TimeZone.getDefault().id.
     */
    private val russianTimeZoneIds = hashSetOf(
        "Europe/Kaliningrad",
        "Europe/Moscow",
        "Europe/Kirov",
        "Europe/Volgograd",
        "Europe/Saratov",
        "Europe/Ulyanovsk",
        "Europe/Simferopol",
        "Europe/Samara",
        "Asia/Yekaterinburg",
        "Asia/Omsk",
        "Asia/Novosibirsk",
        "Asia/Barnaul",
        "Asia/Tomsk",
        "Asia/Novokuznetsk",
        "Asia/Krasnoyarsk",
        "Asia/Irkutsk",
        "Asia/Chita",
        "Asia/Yakutsk",
        "Asia/Khandyga",
        "Asia/Vladivostok",
        "Asia/Ust-Nera",
        "Asia/Magadan",
        "Asia/Sakhalin",
        "Asia/Srednekolymsk",
        "Asia/Kamchatka",
        "Asia/Anadyr"
    )

    /** 是否处于俄罗斯地区 */
    fun isRussianRegion(): Boolean {
        // 通过注册的运营商的国家代码来匹配
        val networkCountryIso = (AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso ?: ""
        // 通过时区来匹配
        val timeZoneId = TimeZone.getDefault().id
        // 通过语言判断是否为俄罗斯人
        val locale = Locale.getDefault()
        // A Russian-language locale counts even with another country, and country RU counts with
        // any language.
        val isRussianLocale = locale.language.equals("ru", ignoreCase = true) || locale.country.equals("RU", ignoreCase = true)
        AppDiModule.logger.logDebug(
            logTag,
            "host_setting -> isRussianRegion :: networkCountry = $networkCountryIso, timeZoneId = $timeZoneId, isRussianLocale = $isRussianLocale, locale = $locale"
        )
        // The network country is checked first. When no telephony service is available it is "",
        // and the decision rests on time zone and locale only.
        return if (networkCountryIso.equals("ru", ignoreCase = true)) {
            true
        } else russianTimeZoneIds.contains(timeZoneId) || isRussianLocale
    }

    /**
     * 数据保存
     */
    fun saveConfig(hostConfigData: HostConfigData) {
        // Memory is updated first, then the store. Null suffixes are stored as "", which readers
        // treat as blank, the same as a missing key.
        hostConfig = hostConfigData
        KeyValueStore.prefs.putString(logHostEndKey, hostConfigData.logHostEnd ?: "")
        KeyValueStore.prefs.putString(publicHostEndKey, hostConfigData.publicHostEnd ?: "")
        KeyValueStore.prefs.putBoolean(enableCustomDnsKey, hostConfigData.customDnsEnabled)
    }
}
