package analysis.recommend

import event.EventBase
import service.base.BaseService

/**
 * Implemented by RecommendServiceImpl; report is track under the name the feeds call it by.
 */
interface RecommendService : BaseService {
    fun report(event: EventBase?) = track(event)
}
