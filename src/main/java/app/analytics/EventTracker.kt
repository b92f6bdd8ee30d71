/*
 * Builds the JSON payload for each analytics event and filters selected events through a 10%
 * sampling gate. buildEventJson appends query-style params to the event name and asks SamplingGate
 * whether to keep the event. It then merges params, device and process identifiers, timestamps,
 * optional user attributes from extraParams, cached device info as "__tag__:" keys and a
 * serialized custom-data object. Instances come from getInstance, and each construction passes the
 * device uuid to SamplingGate for its hash.
 */
package app.analytics

import android.content.Context
import android.os.Build
import android.os.SystemClock
import app.device.DeviceUtils
import network.NetworkUtils
import org.json.JSONException
import org.json.JSONObject

class EventTracker(context: Context) {
    private val appContext = context.applicationContext
    private val sdkType = "playlink_android_web"
    /**
     * Read once at construction and also handed to SamplingGate as its fallback hash id.
     */
    private val uuid: String
    var userId = ""
    private val userIdKey = "user_id"
    private val memberIdKey = "member_id"
    private val uidKey = "uid"
    /**
     * Only the user_id, member_id and uid keys are read, and each value is stringified with
     * toString.
     */
    var extraParams: Map<String, Any>? = null
    private var deviceInfo: JSONObject? = null

    init {
        uuid = DeviceUtils.getUuid(appContext)
        SamplingGate.setUserId(uuid)
    }

    /**
     * Example: event "open", params {a=1, b=2}, userId "u" gives "open?a=1&b=2&userId=u", with
     * pair order following HashMap iteration. Null or empty params return the event unchanged,
     * without userId.
     */
    fun appendParams(event: String, params: HashMap<String, String>?): String {
        if (params.isNullOrEmpty()) {
            return event
        }
        return buildString {
            append(event)
            append("?")
            params.entries.forEachIndexed { index, entry ->
                if (index > 0) {
                    append("&")
                }
                append("${entry.key}=${entry.value}")
            }
            append("&").append("userId=$userId")
        }
    }

    fun buildEventJson(
        rawEvent: String,
        params: HashMap<String, String>?,
        customData: HashMap<String, String>?
    ): String? {
        val event = appendParams(rawEvent, params)
        // Sampling is keyed on rawEvent, so params never change an event's bucket; null here is
        // indistinguishable from the JSONException null.
        if (!SamplingGate.shouldTrack(rawEvent)) {
            return null
        }
        return try {
            JSONObject().apply {
                put("event", event)
                put("uuid", uuid)
                put("sdk_type", sdkType)
                put("sdk_version_name", "2.1.0.3")
                // Params become top-level keys, and put replaces any earlier key with the same
                // name, such as "event".
                if (params != null) {
                    for ((key, value) in params) {
                        put(key, value)
                    }
                }
                put("__country__", DeviceUtils.getCountry(appContext))
                put("__source__", "Android")
                put("__pid__", DeviceUtils.getPid())
                put("__time__", System.currentTimeMillis())
                // __time__ is wall-clock time, which can jump; __clock__ is milliseconds since
                // boot and never decreases.
                put("__clock__", SystemClock.elapsedRealtime())
                getCustomAttr(userIdKey)?.let { put("__${userIdKey}__", it) }
                getCustomAttr(memberIdKey)?.let { put("__${memberIdKey}__", it) }
                getCustomAttr(uidKey)?.let { put("__${uidKey}__", it) }
                val infoJson = getDeviceInfo()
                val it = infoJson.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    // getString stringifies non-string values, so sdk_version arrives as text.
                    put("__tag__:$key", infoJson.getString(key))
                }
                val jsonObject = JSONObject()
                if (!customData.isNullOrEmpty()) {
                    for ((key, value) in customData.entries) {
                        jsonObject.put(key, value)
                    }
                }
                // Nested as a JSON string rather than an object; null or empty customData yields
                // "{}".
                put("__tag__:custom_data", jsonObject.toString())
            }.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    private fun getCustomAttr(key: String): String? {
        return extraParams?.get(key)?.toString()
    }

    /**
     * Cached only when every put succeeds. After a JSONException the partial object is returned
     * uncached, so the next call retries. Once cached, network_type is never refreshed.
     */
    fun getDeviceInfo(): JSONObject {
        deviceInfo?.let {
            return it
        }
        return JSONObject().also { result ->
            try {
                result.put("brand", Build.BRAND)
                result.put("os_version", Build.VERSION.RELEASE)
                result.put("model", Build.MODEL)
                result.put("package_name", appContext.packageName)
                result.put("sdk_version", Build.VERSION.SDK_INT)
                result.put("manufacturer", Build.MANUFACTURER)
                result.put("network_type", NetworkUtils.getNetworkType(appContext))
                result.put("app_version", DeviceUtils.getAppVersion(appContext))
                deviceInfo = result
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    companion object InstanceProvider {
        @Volatile
        private var instance: EventTracker? = null

        /**
         * Double-checked locking on the volatile field; only the first caller's context is used,
         * and later contexts are ignored.
         */
        fun getInstance(context: Context): EventTracker {
            return instance ?: synchronized(this) {
                instance ?: EventTracker(context).also { instance = it }
            }
        }
    }

    object SamplingGate {
        private var userId: String = ""
        /**
         * When non-empty, overrides the device uuid as the hash key.
         */
        var overrideId: String = ""
        /**
         * Only events in this set are sampled; every other event is always tracked.
         */
        val sampledEvents = mutableSetOf<String>()

        fun setUserId(id: String) {
            userId = id
        }

        fun shouldTrack(event: String): Boolean {
            if (sampledEvents.contains(event)) {
                val key = overrideId.takeIf { it.isNotEmpty() } ?: userId
                return if (key.isNotEmpty()) {
                    isSampled(key, event)
                } else {
                    // Without any id, each call draws independently, so the same event is kept
                    // about 10% of the time.
                    Math.random() < 0.1f
                }
            }
            return true
        }

        // Deterministic 10% bucket per id/event pair.
        private fun isSampled(userId: String, event: String): Boolean {
            val sampling = 0.1f
            // Masking with Int.MAX_VALUE clears the sign bit, so hash % 100 falls in 0..99 and
            // values 0..9 pass. Example: hash 1207 gives 7, which is kept; 1234 gives 34, which is
            // dropped.
            val hash = (userId + ":" + event).hashCode() and Int.MAX_VALUE
            return hash % 100 < 100 * sampling
        }
    }
}
