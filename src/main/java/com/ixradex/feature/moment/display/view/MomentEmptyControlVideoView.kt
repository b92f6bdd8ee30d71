/*
 * Plays one video address onto a TextureView, using a player taken from ProviderRegistry. setUp
 * stores the address and the start position. play creates the player on first use and resumes it
 * after that, while pause and release act on whatever player exists.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import playback.PlayerManager
import player.Player
import player.PlayerListener
import provider.ProviderRegistry

/**
 * A video surface without controls: plays its address on the app's player (the one the player
 * registry provides, as the feed's MomentVideoView does), from the given position.
 */
class MomentEmptyControlVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val surfaceContainer = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var player: Player? = null
    private var listener: PlayerListener? = null
    private var url: String? = null
    private var progress: Long = 0

    fun setUp(url: String?, progress: Int?, type: Int) {
        this.url = url
        // A null position counts as 0, and play then starts from the beginning.
        this.progress = (progress ?: 0).toLong()
    }

    fun setPlayerListener(listener: PlayerListener?) {
        this.listener = listener
    }

    fun play() {
        val source = url
        if (source.isNullOrEmpty()) return
        // Once a player exists, play only resumes it: an address, position or listener set later
        // takes effect only after release has cleared the player.
        player?.let {
            it.resume()
            return
        }
        val created = ProviderRegistry.findProvider(PlayerManager::class.java)
        player = created
        created.setTextureView(surfaceContainer)
        listener?.let { created.addListener(it) }
        created.setVideoSource(source, 0)
        // Seeks only for a positive position; a stored 15000 is passed to seekTo, while 0 plays
        // from the start.
        if (progress > 0) created.seekTo(progress)
        created.play(true)
    }

    fun pause() {
        player?.pause()
    }

    fun release() {
        // Clearing the field lets the next play build a fresh player.
        player?.destroy()
        player = null
    }
}
