package risk

import riskapi.RiskEventListener
import android.content.Context
import app.pay.config.RiskConfig
import com.google.gson.Gson
import com.obrovan.core.tallalin.common.bean.OuterRiskControl
import java.util.concurrent.atomic.AtomicBoolean
import behavior.BehaviorSdkHolder

/**
 * Risk manager object that encapsulates Behavior SDK wrapper APIs.
 * Chinese: 风控管理对象，封装 Behavior SDK 相关能力。
 */
object RiskManager {
    private val initialized = AtomicBoolean(false)
    @Volatile
    private var sdkEnabled = false
    @Volatile
    private var listener: RiskEventListener? = null
    @Volatile
    private var partnerId: String = ""
    private val gson = Gson()

    /**
     * Initialize Behavior SDK wrapper.
     * Chinese: 初始化 Behavior SDK 封装能力。
     */
    fun init(context: Context, riskConfig: RiskConfig) {
        // Only the first caller proceeds; concurrent or repeated calls return at once, and a
        // failed attempt resets the flag below so init can be retried.
        if (!initialized.compareAndSet(false, true)) return
        try {
            // The flag is set before the SDK starts, so later calls pass their initialized check
            // even while SDK init is still running.
            partnerId = riskConfig.codeTag
            sdkEnabled = riskConfig.isDebug
            // Delegate to the behavior SDK wrapper holder
            BehaviorSdkHolder.sdk.init(context, riskConfig)
            // A listener must be registered through setListener before init, or the init events
            // are dropped.
            listener?.onSuccess("risk_init", mapOf("status" to "success"))
            // The callback is empty and the result discarded; any failure still reaches the
            // listener.
            fetchBlackbox {}
        } catch (e: Exception) {
            // A failed init leaves the other methods reporting "not initialized".
            initialized.set(false)
            listener?.onFailure("risk_init", mapOf("error" to (e.message ?: "unknown error")))
        }
    }

    /**
     * Register risk listener.
     * Chinese: 注册风控监听器。
     */
    fun setListener(riskListener: RiskEventListener?) {
        listener = riskListener
    }

    /**
     * Start behavior data collection.
     * Chinese: 启动行为数据采集。
     */
    fun startBehaviorCollect() {
        if (!initialized.get()) {
            listener?.onFailure("risk_behavior_start", mapOf("error" to "not initialized"))
            return
        }
        try {
            // Start behavior collection in wrapper implementation
            BehaviorSdkHolder.sdk.startBehaviorCollect()
            listener?.onSuccess("risk_behavior_start", mapOf("status" to "success"))
        } catch (e: Exception) {
            listener?.onFailure("risk_behavior_start", mapOf("error" to (e.message ?: "unknown error")))
        }
    }

    /**
     * Stop behavior data collection.
     * Chinese: 停止行为数据采集。
     */
    fun stopBehaviorCollect() {
        if (!initialized.get()) {
            listener?.onFailure("risk_behavior_stop", mapOf("error" to "not initialized"))
            return
        }
        try {
            // Stop behavior collection in wrapper implementation
            BehaviorSdkHolder.sdk.stopBehaviorCollect()
            listener?.onSuccess("risk_behavior_stop", mapOf("status" to "success"))
        } catch (e: Exception) {
            listener?.onFailure("risk_behavior_stop", mapOf("error" to (e.message ?: "unknown error")))
        }
    }
    /**
     * Collect and return behavior token.
     * Chinese: 采集并返回行为 token。
     */
    fun collectBehaviorToken(): String {
        if (!initialized.get()) {
            listener?.onFailure("risk_behavior_collect", mapOf("error" to "not initialized"))
            return ""
        }
        // Returns "" rather than null on every failure path, so callers only need to test for
        // empty.
        return try {
            val result = BehaviorSdkHolder.sdk.collectBehaviorToken()
            if (result.code() == 0) {
                // A success code with a null or empty payload still counts as failure, and "0" is
                // reported as the code.
                result.payload()?.takeIf { it.isNotEmpty() } ?: run {
                    listener?.onFailure("risk_behavior_collect", mapOf("error" to "behavior token is empty", "code" to "0"))
                    ""
                }
            } else {
                listener?.onFailure("risk_behavior_collect", mapOf("error" to (result.msg() ?: "collect failed"), "code" to result.code().toString()))
                ""
            }
        } catch (e: Exception) {
            listener?.onFailure("risk_behavior_collect", mapOf("error" to (e.message ?: "unknown error")))
            ""
        }
    }

    /**
     * Fetch blackbox string by callback.
     * Chinese: 通过回调获取 blackbox 数据。
     */
    fun fetchBlackbox(callback: (String) -> Unit) {
        if (!initialized.get()) {
            listener?.onFailure("risk_get_blackbox", mapOf("error" to "not initialized"))
            // On these local failure paths the callback is invoked with "", so callers still
            // receive a value.
            callback.invoke("")
            return
        }
        try {
            BehaviorSdkHolder.sdk.getBlackbox(callback)
        } catch (e: Exception) {
            listener?.onFailure("risk_get_blackbox", mapOf("error" to (e.message ?: "unknown error")))
            callback.invoke("")
        }
    }

    /**
     * Return blackbox string directly.
     * Chinese: 直接返回 blackbox 字符串。
     */
    fun getBlackbox(): String {
        if (!initialized.get()) {
            listener?.onFailure("risk_get_blackbox", mapOf("error" to "not initialized"))
            return ""
        }
        return try {
            val blackbox = BehaviorSdkHolder.sdk.getBlackbox()
            // An empty blackbox is reported but still returned as is.
            if (blackbox.isEmpty()) {
                listener?.onFailure("risk_get_blackbox", mapOf("error" to "blackbox is empty"))
            }
            blackbox
        } catch (e: Exception) {
            listener?.onFailure("risk_get_blackbox", mapOf("error" to (e.message ?: "unknown error")))
            ""
        }
    }

    /**
     * Collect risk data and serialize as OuterRiskControl JSON.
     * Chinese: 采集风控数据并序列化为 OuterRiskControl JSON。
     */
    fun getRiskData(): String {
        if (!initialized.get()) {
            listener?.onFailure("risk_get_data", mapOf("error" to "not initialized"))
            // Before init the JSON is still well formed, with empty values and initialized false.
            return gson.toJson(OuterRiskControl(blackBox = "", behaviorToken = "", codeTag = partnerId, initialized = false))
        }
        val blackbox = getBlackbox()
        val behaviorToken = collectBehaviorToken()
        // Either value alone is enough, so only both being empty is reported; the JSON still
        // carries initialized true.
        if (blackbox.isEmpty() && behaviorToken.isEmpty()) {
            listener?.onFailure("risk_get_data", mapOf("error" to "both blackbox and behavior token are empty"))
        }
        return gson.toJson(
            OuterRiskControl(
                blackBox = blackbox,
                behaviorToken = behaviorToken,
                codeTag = partnerId,
                initialized = true
            )
        )
    }

    /**
     * Return whether risk sdk is enabled.
     * Chinese: 返回风控 SDK 是否开启。
     */
    fun isEnabled(): Boolean {
        // Holds the isDebug value copied at init, and false before init.
        return sdkEnabled
    }
}
