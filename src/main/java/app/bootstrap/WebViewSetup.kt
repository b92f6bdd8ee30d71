/*
 * Sets up the app's WebView layer at startup. setupWebView starts the shared bridge engine, but
 * only in the main process. initWebViewSettings then fills a WebViewModule.configure block from
 * the remote webview_config module and host settings, covering URL rules, hosts, analytics URL,
 * sensor whitelist, update assist, header flags and local resources. prepare is for non-main
 * processes on Android P and later: it gives WebView a per-process data directory suffix, then
 * lock-tests each webview folder's webview_data.lock and recreates the file when no lock is
 * obtained. onRoute writes the current device identifier again.
 */
package app.bootstrap

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import app.lifecycle.AppConfig
import com.pelvinix.ixradex.h5.javascript.IxradexJavascriptInterface
import com.obrovan.base.util.utils.DeviceUtil
import app.start.AppDiModule
import host.setting.HostSettingManager
import app.logging2.LoggerFacade
import utils.LifecycleUtils
import router.Route as Route2
import webbridge.WebViewBridge
import webbridge.WebViewBridgeImpl
import webview.config.WebViewManager as WebViewModule
import java.io.File
import java.io.RandomAccessFile

/**
 * WebView 初始化
 */
internal object WebViewSetup {

    private val TAG = WebViewSetup::class.java.simpleName

    /**
     * A single bridge instance for the object, started only from setupWebView in the main process.
     */
    private val engine: WebViewBridge = WebViewBridgeImpl()

    /**
     * Computed getter, so each read asks DeviceUtil again instead of caching the first value.
     */
    private val deviceId: String get() = DeviceUtil.getDeviceId(AppContextHolder.getApplication())

    fun setupWebView(context: Context) {
        // Other processes skip the engine entirely, but the rest of initWebViewSettings still runs
        // for them.
        if (LifecycleUtils.isMainProcess(context)) {
            engine.start()
        }
    }

    /**
     * WebView 属性配置
     */
    fun initWebViewSettings(context: Context) {
        // When modules is null, webviewSettingBean is null and every value read from it below
        // falls back to a literal default.
        val moduleBean = AppConfigHolder.getAppInfo().getConfig().getModules()
        val webviewSettingBean = moduleBean?.webview_config

        // WebView 初始化
        setupWebView(context)
        // WebView 属性设置
        WebViewModule.configure(context) {
            debug = !AppConfig.isPublish
            baseUrl = AppConfig.version
            appName = AppConfig.appId
            jsInterfaceName = "Mi"
            cacheKey = "Vendor-"
            token = HostSettingManager.getServerDefaultApi()
            // onRoute later writes the same device identifier through setHostUrl.
            hostUrl = deviceId
            title = DeviceUtil.getDeviceName(context)
            extJs = { IxradexJavascriptInterface() }
            // Url Rules
            val rules = WebViewModule.UrlRules()
            val urlRulesBean = webviewSettingBean?.url_rules
            rules.schemaRule = "sampleapp"
            // Missing url_rules leaves every list empty and every flag false.
            rules.systemRules = urlRulesBean?.system_rules ?: listOf()
            rules.closeAfterSystemHandled =
                urlRulesBean?.close_after_system_handled?.let { it } ?: false
            rules.useAllowRules = urlRulesBean?.use_allow_rules ?: false
            rules.allowRules = urlRulesBean?.allow_rules ?: listOf()
            rules.blockRules = urlRulesBean?.block_rules ?: listOf()
            urlRules = rules

            // H5 Host
            val hostSettingManager = HostSettingManager
            // A var because it is replaced by the test host later when the environment is not
            // production.
            var h5PublicHost = hostSettingManager.getH5PublicHost("h5.", "h5.host-one.example")
            val h5TestHost =
                hostSettingManager.getH5PublicHost("h5-test.", "h5-test.host-one.example")
            AppDiModule.logger.logVerbose(
                TAG,
                "host_setting -> initialize :::: WebViewModule :: h5PublicHost = " + h5PublicHost + ", h5TestHost = " + h5TestHost
            )
            // Both hosts are stored here before the environment swap, so the swap only affects the
            // analytics URL and host.
            val hostConfig = h5HostConfig
            hostConfig.prodHost = h5PublicHost
            hostConfig.testHost = h5TestHost
            hostConfig.ownerHosts = (
                hostSettingManager.getH5OwnerHosts(
                    listOf(
                        "host-one.example",
                        "host-two.example",
                        "host-three.example"
                    )
                )
            )
            hostConfig.invalidHosts = listOf("h5.host-one.example", "h5-test.host-one.example")
            var analyticsBaseUrl =
                "https://{HOST}/webview/page/view/appsmith/shell/index.html"
            val sensorConfig = webviewSettingBean?.sensorConfig
            // The whitelist is assigned only when sensorConfig exists and state is true; otherwise
            // sensorWhiteList keeps whatever the module already holds.
            if (sensorConfig != null && sensorConfig.state) {
                val whiteList = sensorConfig.whiteList ?: listOf()
                sensorWhiteList = whiteList
            }
            // UpdateAssistConfig
            val updateAssistConfig = webViewUpdateAssist
            // Defaults to 3 when the modules, webview_config or update_assist is missing, or when
            // maxPerDay is null.
            val maxPerDay = AppConfigHolder.getAppInfo().getConfig().getModules()
                ?.webview_config?.update_assist?.maxPerDay ?: 3
            updateAssistConfig.maxCountPerDay = maxPerDay
            // The config is read on each call rather than captured now. It matches the trimmed
            // path exactly: with pathList ["/a/b"], a path of "/a/b" gives true and "/a/b/" gives
            // false.
            updateAssistConfig.showUpdateAssist = { uri ->
                val appInfoBean = AppConfigHolder.getAppInfo()
                val moduleBean = appInfoBean.getConfig().getModules()
                val configs: List<String> =
                    moduleBean?.webview_config?.update_assist?.pathList ?: listOf()
                LoggerFacade.logVerbose(
                    TAG,
                    "showUpdateAssist :: configs = " + configs.joinToString() + ", path = " + uri.path
                )
                val path = uri.path
                configs.contains(path?.trim() ?: "")
            }
            // Host Check
            hostChecker = UrlChecker
            // Outside production the analytics URL below is built from the test host.
            if (!HostSettingManager.isProductionEnv()) {
                h5PublicHost = h5TestHost // 测试环境使用 测试 域名
            }
            analyticsBaseUrl = analyticsBaseUrl.replace("{HOST}", h5PublicHost)
            analyticBaseUrl = analyticsBaseUrl
            // Drops everything up to the first dot, so "h5.host-one.example" becomes
            // "host-one.example". With no dot, indexOf is -1 and the whole string is kept.
            val analyticsBaseHost = h5PublicHost.substring(h5PublicHost.indexOf(".") + 1)
            analyticBaseHost = analyticsBaseHost
            AppDiModule.logger.logVerbose(
                TAG,
                "host_setting -> initialize :: analyticBaseHost = " + analyticBaseHost
            )
            // WebView Header Configs
            enabled = (
                AppConfigHolder.getAppInfo().getConfig().getModules()
                    ?.webview_config?.header_params_on == 1
            )
            useLocal = true
            // As with header_params_on above, only the value 1 turns this on; a missing config or
            // any other value gives false.
            preloadEnabled = (
                AppConfigHolder.getAppInfo().getConfig().getModules()
                    ?.webview_config?.upload_errors == 1
            )
            // Without local_load_config, local resources are off, the version is 90 and version
            // tracking is on.
            val localLoadConfig = webviewSettingBean?.local_load_config
            var enableLoadLocalRes = false
            if (localLoadConfig != null) {
                enableLoadLocalRes = localLoadConfig.use_local_res == 1
            }
            var useLocalWebVersion = 90
            if (localLoadConfig != null) {
                useLocalWebVersion = localLoadConfig.use_local_web_version
            }
            localResConfig = (
                WebViewModule.LocalResConfig(
                    enableLoadLocalRes,
                    (if (localLoadConfig != null) localLoadConfig.no_local_res_path else null) ?: listOf(),
                    useLocalWebVersion,
                    if (localLoadConfig != null) localLoadConfig.enableWebviewVersionApmTrack else true
                )
            )
        }
    }

    /** 路由变化时重新写入设备标识 */
    fun onRoute(route: Route2) {
        // The route itself is not read; every route change just pushes the freshly fetched device
        // id.
        WebViewModule.setHostUrl(deviceId)
    }

    /**
     * 非主进程时为 WebView 设置数据目录后缀
     */
    fun prepare(context: Context) = setWebViewSuffix2(context)

    private fun setWebViewSuffix2(context: Context) {
        LoggerFacade.logInfo(TAG, "setWebViewSuffix()")
        // setDataDirectorySuffix exists only from API 28, and the main process keeps the default
        // directory.
        if (!LifecycleUtils.isMainProcess(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val currentProcess = LifecycleUtils.currentProcessName()
            // An empty name is only logged; the next check then skips the suffix step.
            if (TextUtils.isEmpty(currentProcess)) {
                LoggerFacade.logInfoIf(
                    TAG,
                    "setWebViewSuffix :: current process is empty",
                    true
                )
            }
            // A process whose name equals the package name is treated like the main one and left
            // unchanged.
            if (!TextUtils.isEmpty(currentProcess) && !AppContextHolder.getApplication().getPackageName()
                    .equals(currentProcess)
            ) {
                try {
                    // Android throws IllegalStateException if a WebView was already used in this
                    // process. The catch below logs it, and the lock pass is then skipped.
                    WebView.setDataDirectorySuffix(currentProcess!!)
                    tryLockOrRecreateFile(context)
                } catch (e: java.lang.Exception) {
                    LoggerFacade.logInfoIf(
                        TAG,
                        "setWebViewSuffix :: exp = " + e.message,
                        true
                    )
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取所有的 webview 文件夹，尝试锁定其中的锁文件，无法锁定时删除并重建
     */
    private fun tryLockOrRecreateFile(context: Context) {
        LoggerFacade.logInfo(TAG, "tryLockOrRecreateFile:: ")
        // Checked again so this method keeps its own API guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val baseDirectoryFile = context.getDataDir()
            val fileName = "webview_data.lock"
            // Matches entries whose full absolute path contains "webview" anywhere, not just in
            // the folder name.
            val subFileList =
                baseDirectoryFile.listFiles().filter { it.absolutePath.contains("webview") }
            for (app_webview_dir in subFileList) {
                LoggerFacade.logInfo(
                    TAG,
                    "tryLockOrRecreateFile:: app_webview_dir = $app_webview_dir"
                )
                val lockFile = File(app_webview_dir, fileName)
                // Folders without a lock file are skipped; no lock file is created for them.
                if (lockFile.exists()) {
                    try {
                        val randomAccessFile = RandomAccessFile(lockFile, "rw")
                        var fileLock: java.nio.channels.FileLock? = null
                        val channel = randomAccessFile.getChannel()
                        // Returns null when another process holds the lock, which is then taken as
                        // stale and the file is replaced. If this process already holds a lock on
                        // it, the call throws and the catch branch handles it.
                        fileLock = channel.tryLock()
                        if (fileLock != null) {
                            // Releases the lock at once; the probe only checks that the lock can
                            // be acquired.
                            fileLock.close()
                            LoggerFacade.logInfo(
                                TAG, "tryLockOrRecreateFile:: lock success and close"
                            )
                        } else {
                            // If deletion fails, createFileIfNeeded creates nothing and the old
                            // file stays.
                            val delete = lockFile.delete()
                            createFileIfNeeded(lockFile, delete)
                            LoggerFacade.logInfo(
                                TAG, "tryLockOrRecreateFile:: delete and create lock file"
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        LoggerFacade.logError(TAG, "tryLockOrRecreateFile:: ${e.message}")
                        // Deletes only a file that still exists; otherwise delete is false and no
                        // file is created.
                        val delete = if (lockFile.exists()) lockFile.delete() else false
                        createFileIfNeeded(lockFile, delete)
                        LoggerFacade.logInfo(
                            TAG, "tryLockOrRecreateFile:: delete and create lock file"
                        )
                    }
                }
            }
        }
    }

    /**
     * 根据文件是否存在或者是否可以删除，来判断是否需要被创建
     *
     * @param file   文件
     * @param delete 是否可以删除
     */
    private fun createFileIfNeeded(file: File, delete: Boolean) {
        try {
            // A new empty file is made only after a successful delete and when the file is now
            // absent. Any exception is printed and ignored.
            if (delete) {
                if (!file.exists()) {
                    file.createNewFile()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
