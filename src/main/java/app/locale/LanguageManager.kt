/*
 * Stores the chosen language code and display name in the default KeyValueStore, mirrors the code
 * into DeviceUtil, and applies it through AppCompatDelegate per-app locales. initialize restores
 * the saved code, applies it, and registers callbacks that set each new activity's layout
 * direction from DeviceUtil's language. changeLanguage runs setLanguage, then applyLocale, then
 * AppConfig's update, and the order matters because applyLocale reads what setLanguage wrote. An
 * empty string or "sys" means follow the system.
 */
package app.locale

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.translate.AppConfig
import app.storage.AppContextHolder
import com.obrovan.base.util.utils.DeviceUtil
import router.Router
import storage.KeyValueStore

/**
 * 语言管理器
 * 负责：
 * 1. 语言设置的保存和读取
 * 2. Locale的应用和更新
 * 3. RTL布局支持
 */
object LanguageManager {

    /**
     * RTL（从右到左）语言列表
     * 包含阿拉伯语、波斯语、希伯来语等
     */
    private val RTL_LANGUAGES = setOf(
        "ar",  // 阿拉伯语
        "fa",  // 波斯语
        "he",  // 希伯来语
        "iw",  // 希伯来语（旧代码）
        "ur",  // 乌尔都语
        "yi"   // 意第绪语
    )

    /**
     * 检查语言是否为RTL
     */
    @JvmStatic
    fun isRtlLanguage(language: String?): Boolean {
        if (language.isNullOrBlank()) {
            return false
        }
        // The code is lowercased first, so "AR" matches. A full tag such as "ar-SA" is not in the
        // set and returns false.
        return RTL_LANGUAGES.contains(language.lowercase())
    }

    /**
     * 更新Activity的布局方向
     */
    private fun updateLayoutDirection(activity: Activity) {
        val language = DeviceUtil.getAppLanguage()
        // When following the system, the decor view keeps whatever direction it already has
        // instead of being forced to LTR.
        if (language.isBlank() || language == "sys") {
            return
        }

        val isRtl = isRtlLanguage(language)
        val layoutDirection = if (isRtl) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }

        activity.window.decorView.layoutDirection = layoutDirection
    }

    /**
     * 注册Activity生命周期监听器
     */
    fun registerLifecycleCallbacks(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            LanguageLifecycleCallbacks()
        )
    }

    /**
     * 生命周期回调
     */
    private class LanguageLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        /**
         * Direction is set only when an activity is created, so activities that are already
         * running keep their old direction.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            updateLayoutDirection(activity)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * 获取当前选择的语言代码
     * @return 语言代码，如 "en", "zh", null表示跟随系统
     */
    fun getSelectedLanguage(): String? {
        return KeyValueStore.getDefault().getString("selected_language")
    }

    /**
     * 获取当前选择的语言名称
     * @return 语言显示名称，如 "English", "简体中文"
     */
    fun getSelectedLanguageName(): String? {
        return KeyValueStore.getDefault().getString("selected_language_name")
    }

    /**
     * 初始化语言设置
     * 应在Application启动时调用
     */
    fun initialize(context: Context) {
        val savedLanguage = getSelectedLanguage()
        // A saved "sys" or empty value leaves DeviceUtil's language as it is rather than clearing
        // it.
        if (savedLanguage != null && savedLanguage.isNotEmpty() && savedLanguage != "sys") {
            DeviceUtil.setAppLanguage(savedLanguage)
        }
        applyLocale()
        // Every call registers another callbacks instance, so calling initialize twice would set
        // the direction twice for each activity.
        registerLifecycleCallbacks(context)
    }

    /**
     * 设置新的语言
     * @param languageCode 语言代码，如 "en", "zh", "sys"表示跟随系统
     */
    fun setLanguage(languageCode: String) {
        // Both "" and "sys" clear DeviceUtil's language, but the raw code is still stored. For
        // example, "sys" is persisted and later skipped by initialize.
        val isSystem = languageCode.isEmpty() || languageCode == "sys"
        if (isSystem) {
            DeviceUtil.setAppLanguage("")
        } else {
            DeviceUtil.setAppLanguage(languageCode)
        }
        KeyValueStore.getDefault().putString("selected_language", languageCode)

        // 通知 WebView 语言已更新
        Router.enterText("/web_set_app_language",
            "web_app_language" to DeviceUtil.getWebAppLanguage(AppContextHolder.getContext()))
    }

    /**
     * 保存语言显示名称
     * @param languageName 语言显示名称，如 "English", "简体中文"
     */
    fun saveLanguageName(languageName: String) {
        KeyValueStore.getDefault().putString("selected_language_name", languageName)
    }

    /**
     * 应用语言设置到当前应用
     */
    fun applyLocale() {
        // Any exception from reading or applying the locale is swallowed, which leaves the
        // previous application locales in place.
        runCatching {
            val appLocale = DeviceUtil.getAppLanguage()
            val localeList =
                if (appLocale.isBlank() || appLocale == "sys") {
                    LocaleListCompat.getEmptyLocaleList()
                } else {
                    // forLanguageTags parses comma-separated BCP 47 tags. For example, "zh-CN"
                    // gives a one-entry list.
                    LocaleListCompat.forLanguageTags(appLocale)
                }
            // 使用 AppCompatDelegate 设置语言，更新 per-app 偏好。
            AppCompatDelegate.setApplicationLocales(localeList)
        }
    }

    /**
     * 切换语言（完整流程）
     * 会应用到UI并触发其他相关组件的语言更新
     * @param languageCode 语言代码，如 "en", "zh", "sys"表示跟随系统
     */
    fun changeLanguage(languageCode: String) {
        setLanguage(languageCode)
        applyLocale()

        // 触发其他组件的语言更新
        AppConfig.updateLanguage()
    }

    /**
     * 切换语言（suspend版本，用于协程）
     * 会应用到UI并触发其他相关组件的语言更新
     * @param languageCode 语言代码，如 "en", "zh", "sys"表示跟随系统
     */
    suspend fun changeLanguageSuspend(languageCode: String) {
        // This path does not call applyLocale, so the AppCompat application locales are not
        // updated here.
        setLanguage(languageCode)

        // 触发其他组件的语言更新（suspend版本）
        AppConfig.updateLanguageSuspend()
    }
}
