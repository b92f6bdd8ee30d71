package tracking

import analytics.Analytics
import trackconfig.TrackerConfig

/**
 * The event tracker: off until privacy is agreed; the member's uid is set at login and goes with
 * the tracked events.
 */
class TrackerSetup private constructor(val config: TrackerConfig) {
    var isEnabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setUid(uid: String) = Analytics.setSuperProperty("tracker_uid", uid)

    companion object {
        private val trackers = HashMap<TrackerConfig, TrackerSetup>()

        @Synchronized
        fun of(config: TrackerConfig): TrackerSetup = trackers.getOrPut(config) { TrackerSetup(config) }
    }
}
