/*
 * Fills a parameter map for audio stuck reports with fixed stuck_type, tag and new_room values,
 * plus the current scene or an empty string when there is none.
 */
package app.rtc.events

import app.scene.SceneTrack

object AudioStuckMonitorConfigurer : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params.put("stuck_type", "audio")
        params.put("tag", "RtcDataSourceImpl")
        params.put("scene", SceneTrack.currentScene() ?: "")
        params.put("new_room", "true")
    }
}
