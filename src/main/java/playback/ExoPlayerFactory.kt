/*
 * Backs the app's Player type with ExoPlayer. ExoPlayerFactory answers createPlayer with a new
 * ExoPlayerManager, which builds its ExoPlayer only when setVideoSource or play first needs it,
 * keeping mute and view settings so that player picks them up. ExoPlayer state changes and errors
 * go to each registered PlayerListener. After destroy, the next setVideoSource or play builds a
 * fresh player.
 */
package playback

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import app.shader.ShaderProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player as Exo
import com.obrovan.base.player.common.VideoInfo
import player.Player
import player.PlayerFactory
import player.PlayerListener
import player.PlayerServiceConfig

/** Makes the app's PlayerManager players on ExoPlayer, for the given application context. */
data class ExoPlayerFactory(private val context: Context) : PlayerFactory {
    /**
     * isAssignableFrom holds when the asked type is ExoPlayerManager or one of its supertypes, so
     * asking for PlayerManager or Player gives a new manager and an unrelated class gives null;
     * config is not read.
     */
    override fun <T : Player> createPlayer(clazz: Class<T>, config: PlayerServiceConfig?): Player? =
        if (clazz.isAssignableFrom(ExoPlayerManager::class.java)) ExoPlayerManager(context) else null
}

/**
 * A PlayerManager on ExoPlayer, made when a source is first set; listeners hear its start, ready,
 * buffering, end, errors and state changes. Shaders are not applied.
 */
class ExoPlayerManager(private val context: Context) : PlayerManager {
    private var exo: ExoPlayer? = null
    private val listeners = ArrayList<PlayerListener>()
    private var textureView: TextureView? = null
    private var surfaceView: SurfaceView? = null
    private var muted = false
    private var url: String? = null

    private val exoListener = object : Exo.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val info = VideoInfo(url)
            listeners.forEach {
                // Each listener first hears playWhenReady with the raw state, then the matching
                // buffering, ready or ended call; other states, such as idle, get only the first.
                it.onPlayerStateChanged(exo?.playWhenReady == true, playbackState)
                when (playbackState) {
                    Exo.STATE_BUFFERING -> it.onBufferingChanged(info, true)
                    Exo.STATE_READY -> it.onVideoReady(info)
                    Exo.STATE_ENDED -> it.onVideoComplete(info)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { it.onError(VideoInfo(url), error.message.orEmpty()) }
        }
    }

    /**
     * Builds the ExoPlayer on first use, wiring the listener and replaying the stored volume and
     * views; later calls return the same instance until destroy clears it.
     */
    private fun player(): ExoPlayer = exo ?: ExoPlayer.Builder(context).build().also {
        it.addListener(exoListener)
        it.volume = if (muted) 0f else 1f
        textureView?.let(it::setVideoTextureView)
        surfaceView?.let(it::setVideoSurfaceView)
        exo = it
    }

    override fun setVideoSource(url: String, type: Int, loop: Boolean, shaderList: List<ShaderProvider>) {
        this.url = url
        player().apply {
            setMediaItem(MediaItem.fromUri(url))
            repeatMode = if (loop) Exo.REPEAT_MODE_ONE else Exo.REPEAT_MODE_OFF
        }
        listeners.forEach { it.onVideoStart(VideoInfo(url), url) }
    }

    /**
     * Builds the player if needed, then prepares it; with playWhenReady set, playback begins once
     * ExoPlayer is ready.
     */
    override fun play(autoPlay: Boolean) {
        player().apply {
            prepare()
            playWhenReady = true
        }
    }

    /**
     * Like pause, resume, stop, seekTo and reset, this does nothing while no player exists;
     * isPlaying and getDuration then give false and 0.
     */
    override fun prepare() {
        exo?.prepare()
    }

    override fun pause() {
        exo?.pause()
    }

    override fun resume() {
        exo?.play()
    }

    override fun stop() {
        exo?.stop()
    }

    override fun isPlaying(): Boolean = exo?.isPlaying == true

    override fun getDuration(): Long = exo?.duration ?: 0L

    override fun seekTo(time: Long) {
        exo?.seekTo(time)
    }

    /**
     * Not stored: a player built later takes its repeat mode from setVideoSource's loop argument
     * instead.
     */
    override fun setLooping(looping: Boolean) {
        exo?.repeatMode = if (looping) Exo.REPEAT_MODE_ONE else Exo.REPEAT_MODE_OFF
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
        exo?.volume = if (muted) 0f else 1f
    }

    override fun setTextureView(textureView: TextureView?) {
        this.textureView = textureView
        exo?.setVideoTextureView(textureView)
    }

    override fun setSurfaceView(surfaceView: SurfaceView?) {
        this.surfaceView = surfaceView
        exo?.setVideoSurfaceView(surfaceView)
    }

    override fun addListener(listener: PlayerListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    /**
     * Empties the playlist but keeps the player and its listeners, unlike destroy.
     */
    override fun reset() {
        exo?.stop()
        exo?.clearMediaItems()
    }

    override fun destroy() {
        exo?.release()
        exo = null
        listeners.clear()
    }
}
