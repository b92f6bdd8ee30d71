/*
 * Callbacks reported by a Player. Every method has an empty default body, so listeners override
 * only what they need. Video events carry an optional VideoInfo.
 */
package player

import com.obrovan.base.player.common.VideoInfo

interface PlayerListener {
    fun onPlayerStateChanged(playbackState: Boolean, error: Int) {}
    fun onVideoReady(videoInfo: VideoInfo?) {}
    fun onBufferingChanged(videoInfo: VideoInfo?, state: Boolean) {}
    fun onVideoComplete(videoInfo: VideoInfo?) {}
    fun onVideoStart(videoInfo: VideoInfo?, dataSource: String) {}
    fun onError(videoInfo: VideoInfo?, msg: String) {}
    fun onProgress(current: Long, duration: Long, bufferedProgress: Long) {}
}
