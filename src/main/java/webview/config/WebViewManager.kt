/*
 * Keeps one process-wide WebView setup: a weak reference to an application-level Context and a
 * mutable Config whose nested data classes hold URL rules, H5 host redirection, kernel-update
 * prompt and local file cache settings. initialize stores the context, swaps in a non-null Config
 * and hands a package version record for Analytics to TaskRunner. configure edits the current
 * Config through a receiver lambda and then runs initialize, while update edits it without that
 * step. Every caller shares the same mutable Config through getConfig, so a change made anywhere
 * is seen by all later readers.
 */
package webview.config

import tasks.TaskRunner
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import app.presenter.ActivityPresenter
import com.obrovan.core.webview.bean.WebMemberInfo
import json.JsonParser
import utils.PackageUtils
import webview.config.LoggerFactory.getLogger
import analytics.Analytics
import java.lang.ref.WeakReference

object WebViewManager {
    private val TAG = this::class.java.simpleName

    /**
     * Weak so this singleton never keeps a Context alive; stays null until initialize runs.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Starts as a default Config, so getConfig never yields null even before initialize.
     */
    private var config: Config = Config()

    /**
     * Default for Config.extJs, which throws when invoked, so reading the JS interface presenter
     * before one is set fails at once with a RuntimeException.
     */
    private object DefaultExtJsProvider : Function0<ActivityPresenter> {
        override fun invoke(): ActivityPresenter {
            throw RuntimeException("must set js interface set!!")
        }
    }

    /**
     * @desc WebView相关配置参数
     * @param debug 是否是调试模式
     * @param baseUrl H5路由相关地址
     * @param appName 应用名
     * @param platform 平台名
     * @param jsInterfaceName h5调用native暴露的后缀
     * @param mode 当前模式
     * @param token 用户身份认证token
     * @param hostUrl h5传递过来的host
     * @param title 当前标题
     * @param suffix 当前用户来源的渠道标识，用于区分当前来自何渠道
     * @param enableCache 是否启动缓存
     * @param urlRules h5路由规则过滤
     * @param extJs 注入js接口ActivityPresenter
     * @param memberInfo 当前成员信息
     * @param sensorWhiteList 授权白名单
     * @param h5HostConfig h5跳转过程的配置
     * @param webViewUpdateAssist WebView升级内核辅助信息
     * @param hostChecker h5合法性校验
     * @param useLocal 是否使用本地H5路由
     * @param preloadEnabled 是否启用提前加载
     * @param localResConfig 本地文件缓存相关配置
     */
    @Keep
    data class Config(
        var debug: Boolean = false,
        var baseUrl: String? = null,
        var appName: String? = null,
        var platform: String? = null,
        var jsInterfaceName: String = "Mi",
        var mode: String? = null,
        var token: String? = null,
        var hostUrl: String? = null,
        var title: String? = null,
        var suffix: String? = null,
        var enableCache: Boolean = true,
        var urlRules: UrlRules = UrlRules(),
        var extJs: Function0<ActivityPresenter> = DefaultExtJsProvider,
        var memberInfo: WebMemberInfo? = null, // 当前用户身份信息
        var sensorWhiteList: List<String> = emptyList(),
        var h5HostConfig: H5HostConfig = H5HostConfig(),
        var webViewUpdateAssist: WebViewUpdateAssist = WebViewUpdateAssist(),
        var hostChecker: UrlChecker? = null,
        var useLocal: Boolean = false,
        var preloadEnabled: Boolean = false,
        var analyticBaseUrl: String = "",
        var analyticBaseHost: String = "",
        var enabled: Boolean = true,
        var localResConfig: LocalResConfig = LocalResConfig(),
        var skipEmptyMime: Boolean = false,
        var cacheKey: String? = null,
    ) {
        /**
         * Prints only debug, so the setConfig log line leaves out token, memberInfo and every
         * other field.
         */
        override fun toString(): String = "Config(debug=$debug)"
    }

    /**
     * 判断是否跳转到浏览器的逻辑判断
     * @param closeAfterSystemHandled 是否在跳转到系统浏览器后，是否关闭当前页
     * @param useAllowRules 是否启用跳转到系统浏览器链接白名单
     * @param allowRules 跳转到系统浏览器链接白名单
     * @param blockRules 跳转到系统浏览器链接黑名单
     */
    @Keep
    data class UrlRules(
        var useAllowRules: Boolean = false,
        var allowRules: List<String> = emptyList(),
        var blockRules: List<String> = emptyList(),
        var schemaRule: String = "",
        var systemRules: List<String> = emptyList(),
        var closeAfterSystemHandled: Boolean = false,
    )

    /**
     * WebView升级内核信息
     * @param showUpdateAssist 是否显示升级辅助弹窗
     * @param maxCountPerDay 升级辅助弹窗每天限制显示次数
     */
    @Keep
    data class WebViewUpdateAssist(
        var showUpdateAssist: (Uri) -> Boolean = RejectAllUri,
        var maxCountPerDay: Int = 3
    )

    /**
     * h5路由重定向配置
     */
    @Keep
    data class H5HostConfig(
        var prodHost: String = "",
        var testHost: String = "",
        var ownerHosts: List<String> = emptyList(),
        var invalidHosts: List<String>? = null,
    )

    /**
     * h5路由合法性校验
     */
    interface UrlChecker {
        fun isAvailable(): Boolean

        fun isAllowedUrl(url: String?): Boolean
    }

    /**
     * webview文件缓存策略配置
     * @param useLocalRes 是否启用文件缓存工作流
     * @param noLocalResPathList 不进行缓存处理的链接关键词集合
     * @param useLocalResVersion 当前使用文件缓存的最低版本
     * @param enableWebviewVersionApmTrack 是否开启webview版本统计
     */
    @Keep
    data class LocalResConfig(
        var useLocalRes: Boolean = true,
        var noLocalResPathList: List<String> = emptyList(),
        var useLocalResVersion: Int = 90,
        var enableWebviewVersionApmTrack: Boolean = true,
    )

    /**
     * Lets Java callers invoke this as a static method on WebViewManager.
     */
    @JvmStatic
    fun initialize(context: Context, config: Config?) {
        getLogger().i(TAG, "initialize ::")
        /**
         * An Application is wrapped as is; any other Context is swapped for its applicationContext
         * so an Activity is not referenced.
         */
        this.contextRef = if (context is Application) {
            WeakReference<Context>(context)
        } else {
            WeakReference<Context>(context.applicationContext)
        }
        /**
         * A null config leaves the current one in place.
         */
        setConfig(config)
        /**
         * The package lookup and record are passed to TaskRunner instead of running inline; a null
         * package info or versionName is recorded as an empty string.
         */
        TaskRunner.execute {
            val packageInfo = PackageUtils.getPackageInfo(context)
            Analytics.record("WebView", packageInfo?.versionName.orEmpty())
        }
    }

    fun getConfig() = this.config

    fun configure(context: Context, init: Config.() -> Unit) {
        // The right-hand config is the field, so the lambda edits the live instance and setConfig
        // later reassigns that same object, leaving only logging, context storage and the version
        // record as the visible effects.
        val config = config.also {
            it.init()
        }

        initialize(context, config)
    }

    fun setHostUrl(hostUrl: String?) {
        this.config.hostUrl = hostUrl
    }

    fun setConfig(config: Config?) {
        getLogger().i(TAG, "setConfig :: config = $config")
        if (config != null) {
            this.config = config
        }
    }

    /**
     * Same in-place edit as configure, but with no context, logging or analytics step.
     */
    fun update(int: Config.() -> Unit) {
        config.also {
            it.int()
        }
    }

    fun setMemberInfoJson(memberInfoJson: String?) {
        // Null or empty input keeps the existing memberInfo; any other string replaces it with the
        // parse result.
        if (!memberInfoJson.isNullOrEmpty()) {
            this.config.memberInfo =
                JsonParser.fromJson<WebMemberInfo>(memberInfoJson, WebMemberInfo::class.java)
        }
    }

    /**
     * Default for WebViewUpdateAssist.showUpdateAssist: returns false for every Uri, so the
     * upgrade prompt stays off until a caller supplies its own predicate.
     */
    object RejectAllUri : (Uri) -> Boolean {
        override fun invoke(it: Uri): Boolean {
            return false
        }

    }
}
