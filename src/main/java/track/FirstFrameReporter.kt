package track

import analytics.Analytics

/** Reports how long a room took from the click to its first RTC or CDN frame. */
object FirstFrameReporter {
    fun reportRtc(duration: Long, channelId: String?, mode: Int?) {
        Analytics.track("/feature/live/first_frame") {
            put("type", "rtc")
            put("duration", duration.toString())
            put("channel_id", channelId.orEmpty())
            put("mode", mode.toString())
        }
    }

    fun reportCdn(duration: Long, url: String?, error: String, mode: Int?, source: String) {
        Analytics.track("/feature/live/first_frame") {
            put("type", "cdn")
            put("duration", duration.toString())
            put("url", url.orEmpty())
            put("error", error)
            put("mode", mode.toString())
            put("source", source)
        }
    }
}
