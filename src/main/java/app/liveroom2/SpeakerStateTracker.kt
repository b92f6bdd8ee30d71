/*
 * Records the speaker flag into a monitor map under speakerState as a string.
 */
package app.liveroom2

import java.util.HashMap

class SpeakerStateTracker(val speakerOn: Boolean) : (HashMap<String, Any>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        trackApmMonitor["speakerState"] = speakerOn.toString()
    }
}
