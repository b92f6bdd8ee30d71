/*
 * Logs a one-to-one call's details at verbose level, then sends them as one analytics event with
 * string properties.
 */
package app.tracking

import analytics.Analytics
import webview.config.LoggerFactory

object Call1v1Tracker {

    private val tag = Call1v1Tracker::class.java.simpleName

    /**
     * 埋点
     */
    fun trackCall(
        mode: String,
        targetId: String,
        targetNickname: String,
        isCallSuccess: Boolean,
        message: String
    ) {
        LoggerFactory.getLogger().logVerbose(
            tag,
            "track1v1Call :: mode = $mode, targetId = $targetId,targetNickname = $targetNickname, isCallSuccess = $isCallSuccess message = $message"
        )
        val properties = HashMap<String, String>()
        properties.put("mode", mode)
        properties.put("target_id", targetId)
        properties.put("target_nickname", targetNickname)
        // Stored as the text true or false, since every property value is a string.
        properties.put("success", isCallSuccess.toString())
        properties.put("message", message)
        // Sent under a fixed event path on each call.
        Analytics.getTracker().trackEvent("/feature/live/1v1/call", properties)
    }


}
