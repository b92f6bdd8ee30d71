/*
 * Configures request signing and device risk tokens, and routes their callbacks into analytics and
 * DeviceStore. initialize reads optional remote device settings with fallback defaults. It
 * configures RiskSignSdk with keys and a callback that tracks chosen buffers and signatures, then
 * passes the resolved settings to RiskyManager. In the main process it also registers an akey
 * listener and inits the sign SDK. startTokenInit attaches a listener that stores the umid and
 * device token, then starts the risk service. refreshToken, in the main process only, records the
 * login action and requests a refresh once a token exists.
 */
package app.bootstrap

import analytics.Analytics
import android.app.Application
import android.content.Context
import app.auth.DeviceStore
import app.device.risk.RiskyListener
import app.logging2.LoggerFacade
import app.signing.SignCallback
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import login.LoginMode
import utils.LifecycleUtils
import app.logstore.ProcessInfo
import risk.RiskSignSdk
import risk.RiskyManager
import risksign.AkeyListener

object RiskControlInitializer {

    private val TAG = javaClass.simpleName

    fun initialize(app: Application) {

        // Every link in this chain may be null, and a null at any level leaves deviceConfig null,
        // so all four settings below fall back. For example, with no risky module, maxTokenLen is
        // 4096, initInterval and getTokenDelay are 3000 and maxInitCount is 2.
        val deviceConfig = AppConfigHolder.getAppInfo().appConfig().modules?.risky?.device_config
        val maxTokenLen = deviceConfig?.max_token_len ?: 4096
        val initInterval = deviceConfig?.init_interval ?: 3000L
        val maxInitCount = deviceConfig?.max_init_count ?: 2
        val getTokenDelay = deviceConfig?.get_token_delay ?: 3000L

        // The logged values are the ones actually used, after defaults are applied, and are tagged
        // with the current process name.
        LoggerFacade.logInfo(
            TAG, "init :: [${ProcessInfo.getProcessName()}] " +
                    "maxTokenLen = $maxTokenLen, " +
                    "initInterval = $initInterval, " +
                    "maxInitCount = $maxInitCount, " +
                    "getTokenDelay = $getTokenDelay"
        )

        // init sign sdk
        RiskSignSdk.initialize(app) {
            setEnabled(true)
            val sdkSettings = sdkSettings()
            sdkSettings.setSignEnabled(true)
            sdkSettings.setDebugEnabled(false)
            sdkSettings.setLogEnabled(false)
            sdkSettings.setSecret("YOUR_SIGN_SDK_SECRET")
            val signConfig = signConfig()
            signConfig.key = if (AppContextHolder.isDebug()) "YOUR_DEBUG_SIGN_KEY" else "YOUR_RELEASE_SIGN_KEY"
            signConfig.verifySign = false
            signConfig.version = 3
            signConfig.keyNew = "YOUR_SIGN_KEY_NEW"
            signConfig.versionNew = 4
            signConfig.iSigningServiceCallBack = object : SignCallback {
                override fun onBuffer(buffer: String) {
                    // Only non-empty buffers containing the substring pull_msgs are tracked, and
                    // any other buffer produces no event.
                    if (buffer.isNotEmpty() && buffer.contains("pull_msgs")) {
                        Analytics.getTracker().track("/risky/upBufferShifted") {
                            this["buffer"] = buffer
                        }
                    }
                }

                override fun onSigned(values: Map<String, String>, key: String, buff: String) {
                    // Signatures are tracked only for the four ApiPath values listed. A map
                    // without ApiPath, or with any other path, is ignored.
                    if (values.containsKey("ApiPath")) {
                        when (values["ApiPath"]) {
                            "/relation/v1/count",
                            "/msgs/v1/push_msgs",
                            "/task/v1/matchmaker/task_schedule",
                            "/msgs/v1/pull_msgs" -> {
                                Analytics.getTracker().track("/risky/sign") {
                                    this["key"] = key
                                    this["buff"] = buff
                                    // Every entry of values is added to the event after the key
                                    // and buff fields.
                                    for (entry in values.entries) {
                                        this[entry.key] = entry.value
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // init device stat
        RiskyManager.initialize(app) {
            // This local deviceConfig shadows the remote one read above. The remote settings reach
            // the SDK only through the captured locals maxTokenLen, initInterval, maxInitCount and
            // getTokenDelay.
            val deviceConfig = this.deviceConfig()
            deviceConfig.aliKey = "YOUR_ALIYUN_DEVICE_APP_KEY"
            deviceConfig.aliMaxTokenLen = maxTokenLen
            deviceConfig.aliInitInternal = initInterval
            deviceConfig.aliMaxInitCount = maxInitCount
            deviceConfig.aliDelayTime = getTokenDelay
            // These options are fixed strings and do not depend on the remote config.
            deviceConfig.aliyunOptions = mapOf(
                "Intl" to "1",
                "CustomUrl" to "https://ap-southeast-1-ga.device.saf.aliyuncs.com",
                "CustomHost" to "ap-southeast-1-ga.device.saf.aliyuncs.com",
            )
            deviceConfig.isPushToken = true
            deviceConfig.isPrePushToken = true
        }

        // 仅在主进程注册 akey 监听并初始化签名 SDK
        if (LifecycleUtils.isMainProcess(app)) {
            // getSdk may return null, and then the null-aware calls skip both the listener
            // registration and init. When an SDK is present, the listener is registered before
            // init runs.
            RiskSignSdk.getSdk()?.registerAkeyListener(object : AkeyListener {
                override fun onAkeyEvent(type: Int) {
                    Analytics.getTracker().track("/risky/akey") {
                        this["type"] = type.toString()
                    }
                }
            })
            RiskSignSdk.getSdk()?.init(app)
        }

    }

    /**
     * 初始化 deviceToken
     */
    fun startTokenInit() {
        // getService is queried here and again below. A null result skips the listener attachment
        // and the initialize call independently.
        RiskyManager.getService()?.also { riskService ->
            riskService.setListener(object : RiskyListener {
                override fun onTokenReceived(umid: String) {
                    LoggerFacade.logDebug(TAG, "onUmid :: [${ProcessInfo.getProcessName()}] umid = $umid")
                    Analytics.getTracker().track("/risky/session/onUmid") {
                        this["umid"] = umid
                    }
                    // The umid is tracked first and then written to DeviceStore, so DeviceStore
                    // holds the most recently received umid.
                    DeviceStore.umid = umid
                }

                override fun onRiskReport(success: Boolean, code: Int, error: String, token: String, cost: Int, source: String) {
                    LoggerFacade.logDebug(
                        TAG, "onRefresh :: [${ProcessInfo.getProcessName()}] " +
                                "success = $success, code = $code, error = $error, cost = $cost, source = $source, tokenLen = ${token.length}"
                    )
                    // The token is stored whatever success reports, and only its length goes to
                    // analytics, never the token itself.
                    DeviceStore.deviceToken = token
                    Analytics.getTracker().track("/risky/session/refresh") {
                        this["success"] = success.toString()
                        this["code"] = code.toString()
                        this["error"] = error
                        this["cost"] = cost.toString()
                        this["token_len"] = token.length.toString()
                        this["source"] = source
                    }
                }

                override fun onRiskConfig(
                    success: Boolean,
                    code: Int,
                    sdkCode: Int,
                    error: String,
                    tryCount: Int,
                    cost: Int,
                    sdkCost: Int,
                    source: String
                ) {
                    LoggerFacade.logVerbose(
                        TAG, "onInit :: [${ProcessInfo.getProcessName()}] " +
                                "success = $success, code = $code, sdkCode = $sdkCode, error = $error, " +
                                "tryCount = $tryCount, cost = $cost, sdkCost = $sdkCost, source = $source"
                    )
                    // sdkCost and source are logged above but left out of the tracked event.
                    Analytics.getTracker().track("/risky/session/init") {
                        this["success"] = success.toString()
                        this["code"] = code.toString()
                        this["sdk_code"] = sdkCode.toString()
                        this["error"] = error
                        this["try_count"] = tryCount.toString()
                        this["cost"] = cost.toString()
                    }
                }

            })
        }
        RiskyManager.getService()?.initialize()
    }

    fun refreshToken(context: Context, action: LoginMode) {

        // Other processes return before setAction, so the login action is recorded only in the
        // main process.
        if (!LifecycleUtils.isMainProcess(context)) {
            return  // 设备风控仅在主进程刷新
        }

        RiskyManager.getService()?.setAction(action)

        // If there is no service, or getToken returns null, only the action is set and no refresh
        // is requested.
        if (RiskyManager.getService()?.getToken() != null) {
            RiskyManager.getService()?.bindSupplier("onRefresh")
        }
    }

}
