/*
 * Posts analytics events as JSON to the configured recommendation URL. track ignores null events
 * and picks a path by event name. Names found in recommendKeyMap get a wrapped payload with key,
 * uid and properties. All other events are sent raw, and only if their properties text mentions
 * "topic". Both paths create a ReportApi client per post, send asynchronously and log failures.
 */
package analysis.recommend

import app.logging2.AppLogger as AlsLogging
import service.AlsService
import android.content.Context
import event.EventBase
import network.ApiClient
import network.call.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.json.JSONObject
import recommend.ReportApi

class RecommendTrackerImpl : RecommendTracker {
    private val tag: String = RecommendTrackerImpl::class.java.simpleName

    private fun getUrl(): String {
        return AlsService.config.recommend.url
    }

    override fun initialize(context: Context?): Boolean {
        return true
    }

    override fun track(event: EventBase?) {
        if (event == null) return

        // Events with a configured key are sent wrapped; all others only when they mention a topic
        val keys = AlsService.config.recommendKeyMap.keys
        if (keys.contains(event.getName())) {
            postKeyedEvent(event)
        } else {
            postTopicEvent(event)
        }
    }

    private fun postTopicEvent(event: EventBase) {
        // This matches on the serialized text, so "topic" anywhere counts, in a key or a value;
        // for example {"subtopic":1} passes.
        if (!event.getProperties().toString().contains("topic")) {
            return
        }

        val body: RequestBody =
                RequestBody.create(
                        "application/json".toMediaType(),
                        event.getProperties().toString()
                )
        ApiClient.create(getUrl(), null, ReportApi::class.java)
                .sendRecomReportSimple(body)
                .async {
                    // A failure is only logged; nothing retries the post.
                    onFailure { _, t -> AlsLogging.logger.logException(tag, t, "postSensorsToRecommendEvent failed") }
                    onResponse { _, response ->
                        AlsLogging.logger.logInfo(tag, "postSensorsToRecommendEvent :: response = ${response.body()}")
                    }
                }
    }

    private fun postKeyedEvent(event: EventBase) {
        val properties = event.getProperties().apply {
            // Adds ext_map holding the recommendKeyMap value for this event's name.
            this.put("ext_map", AlsService.config.recommendKeyMap[event.getName()])
        }

        val sendBackData = JSONObject().apply {
            this.put("eventKey", event.getName())
            this.put("uid", AlsService.config.user.info.uid)
            // The properties go in as a JSON string rather than a nested object, e.g.
            // "data":"{\"ext_map\":...}".
            this.put("data", properties.toString())
        }
        val body = RequestBody.create("application/json".toMediaType(), sendBackData.toString())
        ApiClient.create(getUrl(), null, ReportApi::class.java)
                .sendRecomReport(body)
                .async {
                    // Only failures are logged here; unlike the topic path, the response is not
                    // read.
                    onFailure { _, t -> AlsLogging.logger.logException(tag, t, "postSensorsToRecommendEvent failed") }
                }
    }
}
