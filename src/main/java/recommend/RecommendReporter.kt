/*
 * Forwards analytics events to the injected data source as JSON strings, with one suspend method
 * per event type, and every method except the click path logs the event first. Topic events are
 * dropped with an error log unless their property text mentions "topic". Click events are enriched
 * from the global service config before posting.
 */
package recommend

import service.AlsService
import logging.logger
import app.events.ClickEvent
import app.events.ErrorEvent
import app.events.ShowEvent
import app.events.TopicEvent
import network.recom.RecomDataSource
import network.recom.RecomRemoteSource
import org.json.JSONObject

class RecommendReporter(private val dataSource: RecomDataSource) : RecomRemoteSource {
    private val tag = RecommendReporter::class.java.simpleName

    override suspend fun sendRecommend(event: ShowEvent) {
        logger().logVerbose(tag, "postState :: event = $event")
        dataSource.postStateV2(event.toJsonString())
    }

    override suspend fun sendStateV2(event: TopicEvent) {
        val str = event.getProperties().toString()
        // This is a substring match on the whole serialized property map, so "topic" anywhere in a
        // key or value passes.
        if (!str.contains("topic")) {
            logger().logError(tag, "postRealtimeRecommend :: event must contains topic")
            return
        }

        logger().logVerbose(tag, "postRealtimeRecommend :: event = $event")
        dataSource.postRecommendV2(event.toJsonString())
    }

    override suspend fun sendState(event: ClickEvent) {

        // {"eventKey":"","uid":"123","data":"{}"}
        event.getProperties()
            .put("ext_map", AlsService.config.recommendKeyMap[event.getName()])
        // These puts must come before the JSON is built, because its data field serializes the
        // properties as they stand at that moment.
        event.putString("uid", AlsService.config.user.info.uid)
        event.putString("data", event.toString())
        val json = JSONObject().apply {
            put("eventKey", event.getName())
            put("uid", AlsService.config.user.info.uid)
            put("data", event.getProperties().toString())
        }
        dataSource.postRecommend(json.toString())
    }

    override suspend fun sendRecommendV2(event: ErrorEvent) {
        logger().logVerbose(tag, "postPermissionState :: event = $event")
        dataSource.postState(event.toJsonString())
    }
}
