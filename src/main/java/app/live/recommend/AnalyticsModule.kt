package app.live.recommend

import router.Route

/**
 * When the live tab's recommended rooms are due again: the list reloads on return when more than
 * the refresh interval has passed since the tab was left.
 */
object AnalyticsModule {
    /** One minute, until the app's tab settings give the interval. */
    private var refreshIntervalMs = 60_000L

    /** SystemClock.elapsedRealtime() when the tab was last left. */
    private var lastPauseTime = 0L

    fun setLiveTabRefreshInterval(intervalMs: Long) {
        refreshIntervalMs = intervalMs
    }

    fun getRefreshInterval(): Long = refreshIntervalMs

    fun setLastPauseTime(elapsedRealtime: Long) {
        lastPauseTime = elapsedRealtime
    }

    fun getLastPauseTime(): Long = lastPauseTime

    /** The recommended rooms changed: the tab reloads its list the next time it is shown. */
    fun updateRecommendRoom(@Suppress("UNUSED_PARAMETER") route: Route) {
        // Any return now lies more than one interval after this pause time.
        lastPauseTime = -(refreshIntervalMs + 1)
    }
}
