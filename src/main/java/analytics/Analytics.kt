package analytics

import android.content.Context
import android.util.Log
import app.analytics.track.EventTracker
import app.perform.PerformService
import com.obrovan.apm.core.config.ApmConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's analytics hub: product events go through the event tracker, APM metrics through the
 * perform service, and both end at the log uploader. setup hands all three in; until then, and
 * without an uploader, events are dropped. Super and user properties ride along with every
 * product event.
 */
object Analytics {
    private const val TAG = "Analytics"

    @JvmField
    val config = ApmConfig()

    private var appContext: Context? = null
    private var logUploader: LogUploader? = null
    private var eventTracker: EventTracker? = null
    private var performService: PerformService? = null
    private val superProperties = ConcurrentHashMap<String, String>()
    private val userProperties = ConcurrentHashMap<String, String>()

    /** Where events are uploaded: a log store topic, its common fields, the event's own fields and tags. */
    interface LogUploader {
        fun <T> uploadAsync(
            tag: String?,
            topic: String,
            common: Map<String, Any?>,
            extra: Map<String, T>,
            tagmap: Map<String, Any>
        )
    }


    /** Hands in the application context, the tracker, the perform service and the uploader; called once at start. */
    @JvmStatic
    fun setup(context: Context, tracker: EventTracker, perform: PerformService, uploader: LogUploader?) {
        appContext = context.applicationContext
        eventTracker = tracker
        performService = perform
        logUploader = uploader
    }

    @JvmStatic fun context(): Context? = appContext
    @JvmStatic fun getContext(): Context? = appContext
    @JvmStatic fun uploader(): LogUploader? = logUploader

    // ---- the same hub under each name its callers use ----
    @JvmStatic fun getInstance(): Analytics = this
    @JvmStatic fun instance(): Analytics = this
    @JvmStatic fun get(): Analytics = this
    @JvmStatic fun tracker(): Analytics = this
    @JvmStatic fun getTracker(): Analytics = this
    @JvmStatic fun apm(): Analytics = this
    @JvmStatic fun apmMonitor(): Analytics = this
    @JvmStatic fun getApmTracker(): Analytics = this
    @JvmStatic fun monitor(): Analytics = this
    @JvmStatic fun statReporter(): Analytics = this
    @JvmStatic fun sceneService(): Analytics = this
    @JvmStatic fun getSceneService(): Analytics = this
    @JvmStatic fun getLogger(): Analytics = this

    @get:JvmName("instanceValue")
    val instance: Analytics get() = this

    @get:JvmName("trackerValue")
    val tracker: Analytics get() = this

    val apmMonitor: Analytics get() = this

    /** The collectors' settings of the APM config. */
    val collect: ApmConfig.Collect get() = config.collect

    // ---- product events ----

    /** Sends the event with the fields that init puts in, plus the super and user properties. */
    fun track(eventName: String, init: HashMap<String, Any?>.() -> Unit = {}) {
        val fields = HashMap<String, Any?>().apply(init)
        eventTracker?.trackEventAt(eventName, System.currentTimeMillis(), commonProperties(), fields)
    }

    fun <T> trackEvent(eventName: String, map: Map<String, T>?) {
        eventTracker?.trackEventAt(eventName, System.currentTimeMillis(), commonProperties(), map)
    }

    /** An event logged with a ready map. */
    fun <T> log(eventName: String, map: Map<String, T>?) = trackEvent(eventName, map)

    private fun commonProperties(): Map<String, String> = HashMap(superProperties).apply { putAll(userProperties) }

    @JvmStatic
    fun setSuperProperty(key: String, value: String) {
        superProperties[key] = value
    }

    @JvmStatic
    fun putProperty(key: String, value: String) = setSuperProperty(key, value)

    @JvmStatic
    fun record(key: String, value: String) = setSuperProperty(key, value)

    @JvmStatic
    fun setUserProperty(key: String, value: String) {
        userProperties[key] = value
    }

    @JvmStatic
    fun putUserProperty(key: String, value: String) = setUserProperty(key, value)

    @JvmStatic
    fun identify(uid: String) = setSuperProperty("uid", uid)

    @JvmStatic
    fun setDeviceId(deviceId: String) = setSuperProperty("device_id", deviceId)

    fun setMemberRole(role: String) = setSuperProperty("member_role", role)

    fun enterScene(scene: String, page: String) {
        setSuperProperty("scene", scene)
        setSuperProperty("scene_page", page)
    }

    fun exitScene(scene: String) {
        if (superProperties["scene"] == scene) {
            superProperties.remove("scene")
            superProperties.remove("scene_page")
        }
    }

    @JvmStatic
    fun log(priority: Int, message: String) {
        Log.println(priority, TAG, message)
    }

    // ---- APM metrics ----

    @JvmStatic
    fun configureApm(block: ApmConfig.() -> Unit) {
        config.block()
    }

    fun trackApmEvent(eventName: String, metricName: String, metricValue: String, map: Map<String, Any>?) =
        performService?.trackApmEvent(eventName, metricName, metricValue, map)

    fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, function: (HashMap<String, Any>.() -> Unit)? = null) =
        performService?.trackApmMonitor(eventName, metricName, metricValue, function)

    /** trackApmMonitor for the callers that fill the properties through the lambda's argument. */
    fun track(eventName: String, metricName: String, metricValue: String, function: (HashMap<String, Any>) -> Unit) =
        trackApmMonitor(eventName, metricName, metricValue) { function(this) }

    fun trackEvent(eventName: String, metricName: String, metricValue: String, function: (HashMap<String, Any>.() -> Unit)? = null) =
        trackApmMonitor(eventName, metricName, metricValue, function)

    fun monitor(eventName: String, metricName: String, metricValue: String, function: (HashMap<String, Any>.() -> Unit)? = null) =
        trackApmMonitor(eventName, metricName, metricValue, function)

    fun trackCode(eventName: String, metricName: String, code: String, function: (HashMap<String, Any>.() -> Unit)? = null) =
        trackApmMonitor(eventName, metricName, code, function)

    fun report(eventName: String, metricName: String, metricValue: String, function: (HashMap<String, Any>.() -> Unit)? = null) =
        trackApmMonitor(eventName, metricName, metricValue, function)
}
