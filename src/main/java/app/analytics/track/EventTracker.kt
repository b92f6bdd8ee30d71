/*
 * Declares event tracking, with two helpers that stamp the current time and pass no props; track
 * builds the extra map through a receiver lambda.
 */
package app.analytics.track

interface EventTracker {

    fun track(eventName: String, init: HashMap<String, Any>.() -> Unit) {
        HashMap<String, Any>().also {
            it.init()
        }.apply {
            trackEvent(eventName, this)
        }
    }

    fun <T> trackEvent(eventName: String, map: Map<String, T>?) {
        trackEventAt(eventName, System.currentTimeMillis(), null, map)
    }

    fun <T> trackEventAt(
        eventName: String,
        time: Long,
        props: Map<String, String>?,
        extra: Map<String, T>?
    )
}
