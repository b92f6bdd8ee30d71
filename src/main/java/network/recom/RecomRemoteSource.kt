/*
 * Four suspending send methods, each taking one event type: ShowEvent, ErrorEvent, ClickEvent or
 * TopicEvent.
 */
package network.recom

import app.events.ClickEvent
import app.events.ErrorEvent
import app.events.ShowEvent
import app.events.TopicEvent

interface RecomRemoteSource {
    suspend fun sendRecommend(event: ShowEvent)
    suspend fun sendRecommendV2(event: ErrorEvent)
    suspend fun sendState(event: ClickEvent)
    suspend fun sendStateV2(event: TopicEvent)
}
