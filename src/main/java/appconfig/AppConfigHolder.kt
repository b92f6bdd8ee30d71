package appconfig

import android.content.Context
import app.remote.RemoteConfigService
import app.remote.RemoteSettingStoreImpl
import app.setting2.SettingService
import app.setting2.SettingServiceImpl
import com.pelvinix.ixradex.config.setting.bean.SettingBean
import org.koin.java.KoinJavaComponent
import setting.SettingRepositoryImpl

/**
 * Holds the app's settings (the SettingBean the server sends, kept locally) and the member's
 * region. Every accessor below reads the same settings: the setting service caches them, reads
 * them from local storage before the first update, and replaces them after each update.
 */
object AppConfigHolder {

    /** The member's region and nation, as registration or login set them. */
    class Region {
        var regionCode: String? = null
        var nationCode: String? = null

        @JvmName("putRegionCode")
        fun setRegionCode(code: String?) {
            regionCode = code
        }

        @JvmName("putNationCode")
        fun setNationCode(code: String?) {
            nationCode = code
        }

        fun setNation(code: String?) = setNationCode(code)
    }

    private val region = Region()

    /** The settings service; the remote side is the running Koin graph's, looked up on each fetch. */
    val settingService: SettingService by lazy {
        SettingServiceImpl(SettingRepositoryImpl(RemoteSettingStoreImpl(), object : RemoteConfigService {
            private val remote get() = KoinJavaComponent.get<RemoteConfigService>(RemoteConfigService::class.java)
            override suspend fun fetchSetting(key: String) = remote.fetchSetting(key)
            override suspend fun fetchConfig() = remote.fetchConfig()
        }))
    }

    /** Sets the member's region, then fetches the settings once. */
    fun init(context: Context, initializer: Region.() -> Unit) {
        region.initializer()
        settingService.updateSetting()
    }

    fun update(block: Region.() -> Unit) {
        region.block()
    }

    fun config(block: Region.() -> Unit) = update(block)

    private fun bean(): SettingBean = settingService.getAllSetting()

    /** A view of the settings under the names the screens use. */
    class View {
        val regionCode: String? get() = region.regionCode
        val nation: String? get() = region.nationCode ?: bean().nation

        @get:JvmName("settingValue") val setting: SettingBean get() = bean()
        @get:JvmName("settingsValue") val settings: SettingBean get() = bean()
        @get:JvmName("configValue") val config: SettingBean get() = bean()
        @get:JvmName("settingConfigValue") val settingConfig: SettingBean get() = bean()
        val appInfoConfigBean: SettingBean get() = bean()
        val data: View get() = this

        fun getSetting(): SettingBean = bean()
        fun getSettings(): SettingBean = bean()
        fun getConfig(): SettingBean = bean()
        fun setting(): SettingBean = bean()
        fun settings(): SettingBean = bean()
        fun config(): SettingBean = bean()
        fun settingBean(): SettingBean = bean()
        fun getSettingBean(): SettingBean = bean()
        fun getSettingConfig(): SettingBean = bean()
        fun getAppConfig(): SettingBean = bean()
        fun getAppSetting(): SettingBean = bean()
        fun appConfig(): SettingBean = bean()
        fun getConfigHolder(): View = this
        fun getRouteConfig(): String? = bean().routeConfig
        fun settingStore(): View = this

        /** Fetches the settings again; done runs once they are in. */
        fun loadSetting(done: (SettingBean) -> Unit) = settingService.updateSetting(done)

        fun listen(done: (SettingBean) -> Unit) = settingService.updateSetting(done)
    }

    private val view = View()

    @get:JvmName("instanceValue") val instance: View get() = view
    @get:JvmName("configValue") val config: View get() = view
    @get:JvmName("appInfoValue") val appInfo: View get() = view
    @get:JvmName("appConfigValue") val appConfig: View get() = view
    val shared: View get() = view

    fun instance(): View = view
    fun getInstance(): View = view
    fun getRepository(): View = view
    fun getConfig(): View = view
    fun getInfo(): View = view
    fun getAppInfo(): View = view
    fun getAppConfig(): View = view
    fun getConfigRepository(): View = view
    fun store(): View = view

    /** The same settings, reached as AppConfigHolder.AppInfo. */
    object AppInfo {
        @get:JvmName("instanceValue") val instance: View get() = view
        @get:JvmName("configValue") val config: View get() = view

        fun instance(): View = view
        fun getInstance(): View = view
        fun get(): View = view
        fun current(): View = view
        fun info(): View = view
        fun app(): View = view
        fun config(): View = view
        fun getConfig(): View = view
        fun getAppConfig(): View = view
        fun settings(): View = view
        fun getSettingService(): SettingService = settingService
    }
}
