/*
 * Adapts download events to the analytics logger and lets the caller fill the event's string
 * parameters.
 */
package app.lifecycle

import analytics.Analytics
import download.DownloadTracker

internal class AnalyticsDownloadTracker : DownloadTracker {
    override fun track(eventName: String, function: ((HashMap<String, String>) -> Unit)?) {
        val map = HashMap<String, String>()
        // A null filler still logs the event, with an empty map.
        if (function != null) {
            function(map)
        }
        Analytics.getLogger().log(eventName, map)
    }
}
