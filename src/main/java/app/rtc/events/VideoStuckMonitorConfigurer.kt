/*
 * Fills a parameter map for video stuck reports with the same keys as the audio configurer,
 * differing only in stuck_type; scene falls back to an empty string.
 */
package app.rtc.events

import app.scene.SceneTrack

object VideoStuckMonitorConfigurer : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params.put("stuck_type", "video")
        params.put("tag", "RtcDataSourceImpl")
        params.put("scene", SceneTrack.currentScene() ?: "")
        params.put("new_room", "true")
    }
}
