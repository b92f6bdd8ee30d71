/*
 * Sends analytics events to the remote recommendation source without blocking the caller. It picks
 * one send call per supported event type. initialize only logs the configured recommend URL and
 * always reports success.
 */
package analysis.recommend

import app.logging2.AppLogger as AlsLogging
import service.AlsService
import android.content.Context
import app.events.ClickEvent
import app.events.ErrorEvent
import app.events.ShowEvent
import app.events.TopicEvent
import event.EventBase
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.recom.RecomRemoteSource

class RecommendServiceImpl constructor(private val repo: RecomRemoteSource) : RecommendService {
    private val tag: String = RecommendServiceImpl::class.java.simpleName
    /**
     * The SupervisorJob keeps one failed send from cancelling the scope, so later track calls
     * still launch.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + CoroutineName("analysis-recommend"))

    override fun track(event: EventBase?) {
        if (AlsService.config.isDebug) AlsLogging.logger.logDebug(tag, "track :: event = $event")

        // track returns at once; routing and the network call run on the IO dispatcher.
        scope.launch(Dispatchers.IO) {
            when (event) {
                is ErrorEvent -> repo.sendRecommendV2(event)
                is ShowEvent -> repo.sendRecommend(event)
                is ClickEvent -> repo.sendState(event)
                is TopicEvent -> repo.sendStateV2(event)
                else -> if (AlsService.config.isDebug) {
                    // Reached only in debug config, for an unsupported type or null; in that case
                    // this throws inside the launched coroutine. Outside debug, such events are
                    // dropped without a send.
                    throw IllegalArgumentException(
                            "event not support，must be one of：${ErrorEvent::class.java.simpleName}, ${ShowEvent::class.java.simpleName}, ${ClickEvent::class.java.simpleName}, ${TopicEvent::class.java.simpleName}"
                    )
                }
            }
        }
    }

    /**
     * Reads the config on every call, so it reflects the current recommend URL.
     */
    fun getUrl(): String {
        return AlsService.config.recommend.url
    }

    override fun initialize(context: Context?): Boolean {
        AlsLogging.logger.logInfo(tag, "initialize :: url = ${getUrl()}")
        return true
    }
}
