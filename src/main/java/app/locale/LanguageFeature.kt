/*
 * Keeps the Koin modules and a mutable Config of URL providers for the language feature, and
 * restores a language choice carried by a route. configure applies the caller's lambda to the
 * shared Config and then initializes LanguageManager, so getConfig returns the configured values
 * only after configure has run. restoreLanguageFromRoute reads the code and name parameters and
 * hands them to LanguageManager.
 */
package app.locale

import android.content.Context
import app.logging2.LoggerFacade
import router.Route as Route2
import org.koin.core.module.Module

/**
 * 设置模块特性对象
 * 提供模块的配置入口和模块注册
 */
object LanguageFeature {
    val LOGGER = LoggerFacade.createLogger("feature:setting")
    val TAG: String = LanguageFeature::class.java.simpleName

    /**
     * 所有模块的 Koin 模块列表
     */
    private val modules = arrayOf<Module>(
        languageModule
    )

    /**
     * 模块配置
     */
    private var config = Config()

    /**
     * 获取Config对象
     */
    fun getConfig(): Config = config

    /**
     * 获取所有模块列表
     * 用于Application初始化依赖注入
     */
    fun getModules(): Array<Module> = modules

    /**
     * 配置模块参数
     * @param init 配置初始化lambda函数
     */
    fun configure(context: Context, init: Config.() -> Unit) {
        // The lambda changes the existing Config instance in place, so a Config already obtained
        // from getConfig also sees the new providers.
        config.init()
        // Initialize language manager
        LanguageManager.initialize(context)
    }

    /**
     * 设置模块配置数据类
     */
    data class Config(
        var privacyTermUrl: () -> String = { "" },
        var serviceTermUrl: () -> String = { "" },
        var communityGuidelineUrl: () -> String = { "" }
    )

    /**
     * 通过Route恢复语言设置
     * 从Route参数中读取语言设置并应用
     * @param route Route对象，包含需要恢复的语言参数
     */
    @JvmStatic
    fun restoreLanguageFromRoute(route: Route2) {
        val languageCode = route.getStringParam("selected_language")
        val languageName = route.getStringParam("selected_language_name")

        // A missing or empty code leaves the current language untouched. The name is saved only
        // together with a code, and a null name is stored as an empty string.
        if (!languageCode.isNullOrEmpty()) {
            LanguageManager.changeLanguage(languageCode)
            LanguageManager.saveLanguageName(languageName ?: "")
        }
    }
}
