package stats

import analytics.Analytics

/** Reports how long a seat's remote video took to arrive after it was subscribed. */
object StatsReporter {
    fun report(micId: Int, cost: Int, channelId: String?, mode: Int?) {
        Analytics.get().track("/live/room/pull_rtc_frame") {
            put("mic_id", micId)
            put("cost", cost)
            put("channel_id", channelId)
            put("mode", mode)
        }
    }
}
