/*
 * Connects the app to the Volcengine APM crash and performance SDKs behind the IMonitor interface.
 * initialize sets up activity lifecycle tracing, then the crash monitor, then ApmInsight, and
 * reports the outcome as an analytics event. The crash monitor exists only after initialize
 * succeeds, so tag setters called earlier reach ApmTags but not the crash SDK. Crashes come back
 * through crashCallback, which condenses the stack into a short, groupable title for analytics.
 * Page-view tags are saved as JSON in KVStore and reloaded on the next crash init.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import analytics.Analytics
import app.logging2.LoggerFacade
import app.text.StringUtils
import com.apm.insight.CrashType
import com.apm.insight.ExitType
import com.apm.insight.ICrashCallback
import com.apm.insight.MonitorCrash
import com.apm.insight.log.VLog
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.bytedance.apm.insight.IDynamicParams
import com.obrovan.apm.core.config.ApmConfig
import com.obrovan.apm.core.tools.base.utils.SerializeUtil
import com.obrovan.apm.core.tools.monitor.IMonitor
import com.obrovan.apm.core.tools.monitor.jobs.activity.ActivityStateManager
import com.google.gson.reflect.TypeToken
import storage.KVStore
import switches.ApmSwitch
import tags.ApmTags
import json.JsonParser
import utils.LifecycleUtils
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class VolcengineApmMonitor : IMonitor {
    private val tag = VolcengineApmMonitor::class.java.simpleName
    private val logger = LoggerFacade.createLogger("base:volcengine")

    /**
     * Both SDKs read this through their dynamic-parameter callbacks whenever they need a user id,
     * so a value set after initialization is still picked up; while it is null the configured
     * userId is used.
     */
    private var userId: String? = null

    private val lock = Any()

    private val pvTagsKey = "pvTags_key"
    /**
     * Starts empty and is replaced by the map restored from KVStore before being handed to the
     * crash SDK as its page-view tags.
     */
    private var pvTags = ConcurrentHashMap<String,String>()

    private val reportIntervalMs = 1000L

    /**
     * initCrashMonitor catches its own exceptions, so a failed crash setup still reports success
     * true. A throwable from initPageMonitor or initInsight, such as a failed Application cast,
     * reaches the catch below and is reported as success false.
     */
    override fun initialize(context: Context, config: ApmConfig) {
        logger.logVerbose(tag, "initialize:: ${config.collect.volcengineConfig}")
        try {
            if (config.collect.volcengineConfig.enable) {
                ApmSwitch.setFlag(false)

                initPageMonitor(context)
                initCrashMonitor(context, config)
                initInsight(context, config)

                Analytics.getInstance().track("/apm/init/volcengine") {
                    put("success", "true")
                }
            } else {
                logger.logWarn(tag, "volcengineConfig.enable is false")
            }
        } catch (e: Throwable) {
            Analytics.getInstance().track("/apm/init/volcengine") {
                put("success", "false")
                put("error", e.message?:"")
            }
        }
    }

    /**
     * Null until MonitorCrash.init returns, and every use goes through ?., so calls made before
     * that skip the crash SDK.
     */
    private var crashMonitor: MonitorCrash? = null
    private fun initCrashMonitor(context: Context, config: ApmConfig) {
        logger.logVerbose(tag, "initCrash::")
        try {
            val volcengineConfig = config.collect.volcengineConfig
            // A missing key becomes an empty string, and a blank or unparsable value leaves pvTags
            // as the empty map, so a bad stored value never stops crash setup.
            val pvTagsJson = KVStore.getString(pvTagsKey) ?: ""
            logger.logInfo(tag, "initCrash:: pvTagsJson:$pvTagsJson")
            if (!StringUtils.isBlankOrNull(pvTagsJson)) {
                val type = object : TypeToken<ConcurrentHashMap<String,String>>() {}.type
                try {
                    // The TypeToken carries the generic map type to the parser. If the result is
                    // not that map type, the cast throws and the catch keeps the empty map.
                    pvTags = JsonParser.fromJson<Any>(pvTagsJson, type!!)!! as ConcurrentHashMap<String, String>
                } catch (e: Exception) {
                    logger.logError(tag, "initCrash:: ${e.message}")
                }
            }
            val builder = MonitorCrash.Config.app(volcengineConfig.appId)
                    .token(volcengineConfig.token)
                    .versionName(volcengineConfig.appVersion)
                    .channel(volcengineConfig.channel)
                    .enableApmPlusLog(true)
                    .debugMode(volcengineConfig.debug)
                    .exitType(ExitType.EXCEPTION)
                    .fixPageView(true)
                    .dynamicParams(object : MonitorCrash.Config.IDynamicParams {
                        override fun getDid(): String? {
                            return null
                        }
                        override fun getUserId(): String? {
                            return userId ?: volcengineConfig.userId
                        }
                    })
                    .crashProtect(true)
                    .pageViewTags(pvTags)
                    .enableOptimizer(volcengineConfig.enableOptimize)
            crashMonitor = MonitorCrash.init(context, builder.looperMonitor(false).build())
            crashMonitor?.addTags("device_id", config.deviceId)
            crashMonitor?.addTags("packageName", context.packageName)
            // Must follow the assignment of crashMonitor, because both calls in
            // registerCrashCallback go through crashMonitor?.
            registerCrashCallback(context)
            logger.logVerbose(tag, "initCrash:: this:${this.hashCode()},crash:${crashMonitor.hashCode()}, ${LifecycleUtils.getProcessName()}, pvTags = ${crashMonitor?.pvTags.toString()}")
        } catch (e: Exception) {
            logger.logError(tag, "initCrash:: ${e.message}")
        }
    }

    /**
     * Has no try block of its own, so its failures propagate to initialize. ApmInsight receives
     * the Application through init before start is called with the built config.
     */
    private fun initInsight(context: Context, config: ApmConfig) {
        logger.logVerbose(tag, "initInsight::")
        val volcengineConfig = config.collect.volcengineConfig
        ApmInsight.getInstance()
                .init(context.applicationContext as Application)
        ApmInsight.getInstance().closeFlipped(true)

        val builder = ApmInsightInitConfig.builder()
                .aid(volcengineConfig.appId)
                .token(volcengineConfig.token)
                .channel(volcengineConfig.channel)
                .blockDetect(true)
                .seriousBlockDetect(true)
                .memoryMonitor(true)
                .batteryMonitor(true)
                .debugMode(volcengineConfig.debug)
                .enableHybridMonitor(true)
                .netMonitor(true)
                .cpuMonitor(true)
                .diskMonitor(true)
                .trafficMonitor(true)
                .operateMonitor(true)
                .startMonitor(true)
                .pageMonitor(true)
                .enableLogRecovery(true)
                .enableAPMPlusLocalLog(true)
                .setDynamicParams(object : IDynamicParams {
                    override fun getSsid(): String {
                        return ""
                    }

                    override fun getDid(): String? {
                        return null
                    }

                    override fun getUserId(): String? {
                        return userId ?: volcengineConfig.userId
                    }

                    override fun getUserUniqueID(): String {
                        return ""
                    }

                    override fun getAbSdkVersion(): String {
                        return ""
                    }
                })
        ApmInsight.getInstance().start(
                builder.build()
        )

        ApmTags.addTag("packageName", context.packageName)
    }

    private fun initPageMonitor(context: Context) {
        // Callbacks are registered only in the main process. If the application context is not an
        // Application, the safe cast skips registration.
        if (LifecycleUtils.isMainProcess(context)){

            logger.logVerbose(tag, "initPageMonitor:: ")
            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // Each step is reported as a start immediately followed by its end, so the
                    // traced span covers only this callback.
                    ActivityAgent.onTrace(activity.localClassName, "onCreate", true)
                    ActivityAgent.onTrace(activity.localClassName, "onCreate", false)
                }
                override fun onActivityStarted(activity: Activity) {
                    ActivityAgent.onTrace(activity.localClassName, "onStart", true)
                    ActivityAgent.onTrace(activity.localClassName, "onStart", false)
                }
                override fun onActivityResumed(activity: Activity) {
                    ActivityAgent.onTrace(activity.localClassName, "onResume", true)
                    ActivityAgent.onTrace(activity.localClassName, "onResume", false)
                    // Only the start of onWindowFocusChanged is reported from these callbacks.
                    ActivityAgent.onTrace(activity.localClassName, "onWindowFocusChanged", true)
                }
                override fun onActivityPaused(activity: Activity) { }
                override fun onActivityStopped(activity: Activity) { }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
                override fun onActivityDestroyed(activity: Activity) { }
            })
        }
    }

    private fun registerCrashCallback(context: Context) {
        logger!!.logWarn(tag!!, "registerCrashCallback:: isMainProcess:${LifecycleUtils.isMainProcess(context)}")

        // Unregistering first keeps the same callback from being registered twice if this runs
        // again on the same crashMonitor.
        crashMonitor?.unregisterCrashCallback(crashCallback, CrashType.ALL)
        crashMonitor?.registerCrashCallback( crashCallback, CrashType.ALL)
    }

    /**
     * A null thread sends a null name, while a missing top activity becomes the text "null"
     * through toString.
     */
    private val crashCallback: ICrashCallback = ICrashCallback { crashType, stack, thread ->
        val title = buildCrashTitle(crashType, stack)
        logger.logError(tag, "crashCb:: $title")
        Analytics.getInstance().track("/crash/report") {
            put("type",crashType.name)
            put("title",title)
            put("stack",stack)
            put("thread",thread?.name)
            put("page",ActivityStateManager.topActivity?.javaClass?.name.toString())
            // Locale.ROOT keeps the lowercasing independent of the device language.
            put("hw", Build.HARDWARE.lowercase(Locale.ROOT))
        }
    }

    /**
     * 根据崩溃类型和堆栈构建大类+细节标题
     */
    private fun buildCrashTitle(type: CrashType, stack: String?): String {
        // A null or empty stack gives "UNKNOWN", while a crash type other than JAVA, ANR or NATIVE
        // gives "Unknown".
        if (stack.isNullOrEmpty()) return "UNKNOWN"
        val detail = when (type) {
            CrashType.JAVA -> extractJavaTitle(stack)
            CrashType.ANR -> extractAnrTitle(stack)
            CrashType.NATIVE -> extractNativeTitle(stack)
            else -> "Unknown"
        }
        return detail
    }

    /**
     * Java/Kotlin 异常: 取第一行有效内容（去掉 "Caused by: " 前缀）中的异常类型和消息
     * 格式: org.json.JSONException: No value for backgrounds
     */
    private fun extractJavaTitle(stack: String): String {
        // Lines are trimmed and blanks dropped. The exception line is the first one that is
        // neither a FATAL EXCEPTION, Process: or pid: header nor an "at " frame. The "at " check
        // is case-sensitive; the others ignore case.
        val lines = stack.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }
        // 取第一行异常内容（排除标题和 at 开头）
        val first = lines.firstOrNull {
            !it.startsWith("FATAL EXCEPTION", true) && !it.startsWith("Process:", true)
                    && !it.startsWith("pid:", true) && !it.startsWith("at ")
        }
        val cause = first?.removePrefix("Caused by: ")?.trim()
        if (!cause.isNullOrEmpty()) {
            // The class part may hold only word characters, dots and $, so a line with a space
            // before its first colon does not match and falls back to "Java Exception". Example:
            // "Caused by: org.json.JSONException: No value for backgrounds" yields "JSONException:
            // No value for backgrounds".
            val exMatch = Regex("^([\\w.$]+)(?::\\s*(.*))?$").matchEntire(cause)
            val exClass = exMatch?.groupValues?.getOrNull(1)?.trim().orEmpty()
            // 异常类型入口: 含 . 或 Exception/Error/Throwable
            if (exClass.contains('.') || exClass.contains("Exception") || exClass.contains("Error") || exClass.contains("Throwable")) {
                // Nested classes keep their outer name: com.a.Outer$Inner becomes Outer.Inner.
                val simpleClass = exClass.substringAfterLast('.').replace('$', '.')
                // Normalizing before take(80) means stripped line numbers do not count toward the
                // limit.
                val msg = (exMatch?.groupValues?.getOrNull(2)?.trim() ?: "").let { normalizeStackLine(it) }.take(80)
                return if (msg.isNotEmpty()) "$simpleClass: $msg" else simpleClass
            }
        }
        return "Java Exception"
    }

    /**
     * 取 Reason: 或 shortMsg 的内容作为 ANR 标题，归一化后截取前 80 个字符
     */
    private fun extractAnrTitle(stack: String): String {
        // MULTILINE lets ^ and $ anchor at any line, so a Reason line anywhere in the dump is
        // found, and the first match wins.
        val reason = Regex("^Reason:\\s*(.+)$", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
                .find(stack)?.groupValues?.getOrNull(1)?.trim()
        val detail = reason?.let { normalizeStackLine(it) }?.take(80)
        if (!detail.isNullOrEmpty()) return "ANR: $detail"
        // 无 Reason 时使用 shortMsg，并去掉 "ANR " 前缀
        val shortMsg = Regex("^shortMsg\\s*:\\s*(.+)$", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
                .find(stack)?.groupValues?.getOrNull(1)?.trim()
        // removePrefix is case-sensitive, so "shortMsg: ANR Input dispatching timed out" yields
        // "ANR: Input dispatching timed out", while a lowercase "anr " prefix stays.
        val stripped = shortMsg?.removePrefix("ANR ")?.let { normalizeStackLine(it) }?.take(80)
        if (!stripped.isNullOrEmpty()) return "ANR: $stripped"
        return "ANR"
    }

    /**
     * Native 崩溃: "abort message: 'xxx'" 或 "signal 11 (SIGSEGV)"
     */
    private fun extractNativeTitle(stack: String): String {
        // The lazy group with optional quotes drops the surrounding quotes: "abort message: 'bad
        // state'" captures bad state.
        val abortMsg = Regex("^abort\\s+message:\\s*['\"]?(.+?)['\"]?$", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
                .find(stack)?.groupValues?.getOrNull(1)?.trim()
        val detail = abortMsg?.let { normalizeStackLine(it) }?.take(80)
        val signal = Regex("^signal\\s+(\\d+)\\s*\\(([^)]+)\\)", setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE))
                .find(stack)
        // Combined with an abort message, the title reads "Signal 11(SIGSEGV): bad state". Without
        // a signal line the prefix is just "Native".
        val code = signal?.let { "Signal ${it.groupValues[1]}(${it.groupValues[2]})" } ?: "Native"
        return if (!detail.isNullOrEmpty()) "$code: $detail" else code
    }

    /**
     * 用于标题聚合：去掉源文件行号和 line 后的数字，合并空白
     * 例如 "Foo.kt:123" -> "Foo.kt", "line: 1887" -> "line"
     */
    private fun normalizeStackLine(line: String): String {
        return line
                .replace(Regex("([\\w./-]+\\.(?:kt|java|cc|cpp|c|h)):\\d+", RegexOption.IGNORE_CASE), "$1")
                .replace(Regex("\\bline\\s*:?\\s*\\d+\\b", RegexOption.IGNORE_CASE), "line")
                .replace(Regex("\\s+"), " ")
                .trim()
    }


    override fun setUserId(id: String?) {
        userId = id
    }

    /**
     * A null id is sent as an empty string. Before initialization only ApmTags receives it.
     */
    override fun setDeviceId(deviceId: String?) {
        ApmTags.addTag("device_id", deviceId ?: "")
        crashMonitor?.addTags("device_id", deviceId?:"")
    }

    override fun setCustomTag(key: String, value: String?) {
        ApmTags.addTag(key, value ?: "")
        crashMonitor?.addTags(key, value ?: "")
    }

    /**
     * Null or blank messages are dropped. Levels other than the five android.util.Log constants
     * fall back to verbose.
     */
    override fun recordLog(level: Int, message: String?) {
        if(!message.isNullOrBlank())
            when (level) {
                Log.VERBOSE -> VLog.v("Apm", message)
                Log.DEBUG -> VLog.d("Apm", message)
                Log.INFO -> VLog.i("Apm", message)
                Log.WARN -> VLog.w("Apm", message)
                Log.ERROR -> VLog.e("Apm", message)
                else -> {
                    VLog.v("Apm", message)
                }
            }
    }

    /**
     * Writes into the crash monitor's own pvTags map, with a null value stored as an empty string.
     * The map is then saved to KVStore as JSON so that initCrashMonitor can restore it on the next
     * start.
     */
    override fun setUserAttribute(key: String, value: String?) {
        logger!!.logVerbose(tag!!, "setUserAttribute:: key: $key, value: $value")
        crashMonitor?.run { pvTags?.put(key, value ?: "") }
        logger.logVerbose(tag, "setUserAttribute:: pvTags = " + crashMonitor?.pvTags.toString())
        KVStore.putString(pvTagsKey, crashMonitor?.pvTags?.run { SerializeUtil.toJson(this) })
    }

    override fun trackException(throwable: Throwable) {
    }
}
