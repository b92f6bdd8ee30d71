package service.base

import android.content.Context
import event.EventBase

/**
 * A service that AlsService hands out: started once with a context, then given events to track.
 * Written from its implementations (RecommendServiceImpl, RecommendTrackerImpl) and callers.
 */
interface BaseService {
    fun initialize(context: Context?): Boolean

    fun track(event: EventBase?)
}
