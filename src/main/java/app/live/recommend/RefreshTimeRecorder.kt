package app.live.recommend

/** When the live tab's list was last refreshed (SystemClock.elapsedRealtime(); 0 before the first). */
object RefreshTimeRecorder {
    var lastRefreshTime = 0L
        private set

    fun record(elapsedRealtime: Long) {
        lastRefreshTime = elapsedRealtime
    }
}
