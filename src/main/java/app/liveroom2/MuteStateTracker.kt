/*
 * Records the mute flag into a monitor map as a string.
 */
package app.liveroom2

import java.util.HashMap

class MuteStateTracker(val isMute: Boolean) : (HashMap<String, Any>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        trackApmMonitor["currentMute"] = isMute.toString()
    }
}
