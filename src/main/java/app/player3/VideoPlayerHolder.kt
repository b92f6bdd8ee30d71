/*
 * Wraps a PlayerManager obtained from provider2, together with an optional surface and a state
 * code. release logs the reason, calls prepare and then destroy on the manager, and drops the
 * surface.
 */
package app.player3

import android.view.SurfaceView
import app.config.LogFactory
import player.PlayerManager
import provider.provider2

/**
 * 播放器单元
 */
class VideoPlayerHolder {

  companion object {
    const val STATE_IDLE = 0
    const val STATE_PLAYING = 1
    const val STATE_PAUSED = 2
  }

  private val TAG = VideoPlayerHolder::class.java.simpleName
  private val presenter = provider2(PlayerManager::class.java)
  private var surfaceView: SurfaceView? = null
  private var _state = STATE_IDLE

  fun release(reason: String = "") {
    LogFactory.getLogger().logDebug(TAG, "destroy :: reason = $reason")
    presenter.prepare()
    presenter.destroy()
    surfaceView = null
  }
}
