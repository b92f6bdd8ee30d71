/*
 * Plays a video file, URI or app asset through an Android MediaPlayer onto a Surface behind the
 * VideoViewPlayer interface. Each set*Source call records the source, swaps in a fresh player via
 * resetPlayer, then sets the data source and calls prepareAsync inside a GlobalScope coroutine.
 * The prepared callback applies looping, starts playback and reports onStart. The state field
 * gates pause, resume and stop, and the completed flag lets onComplete reach the listener at most
 * once per instance, whether playback ends by itself or through stop.
 */
package video.player

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import VB.b0_2
import effect.cache.AppSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class MPVideoViewPlayer(context: Context) : VideoViewPlayer {

    /**
     * Set by setListener and cleared by releasePlayer; every callback goes through a safe call, so
     * events are dropped while it is null.
     */
    private var listener: VideoViewPlayer.Listener? = null

    private val tag = MPVideoViewPlayer::class.java.simpleName
    private val context = context.applicationContext

    private var player: MediaPlayer? = null
    /**
     * Last source as text (file path, URI string or asset name); it is read only in log messages.
     */
    private var path: String? = null
    /**
     * Applied only in handlePrepared, so a change after preparation takes effect with the next
     * source.
     */
    private var looping = false
    private var state: PlayerState = PlayerState.NOT_PREPARED

    enum class PlayerState {
        NOT_PREPARED,   // initial state
        PREPARED,       // prepared, but not started
        STARTED,        // playing
        PAUSED,         // paused
        STOPPED,        // stopped
        RELEASE         // player released
    }

    /**
     * Holds the latest source coroutine so release can cancel it; each set*Source call overwrites
     * it.
     */
    private var job: Job? = null

    /**
     * Read once at construction, so later config changes do not toggle debug logging for this
     * instance.
     */
    private val debugEnabled = AppSettings.instance.config().isLogEnabled()

    /**
     * reset on the newly created player leaves it idle, the state in which setDataSource is
     * accepted.
     */
    private fun resetPlayer() {
        createPlayer()
        player?.reset()
        state = PlayerState.NOT_PREPARED
    }

    override fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    /**
     * The surface goes to the current player only; a later set*Source creates a new player that
     * will not have it.
     */
    override fun setPreview(surface: Surface) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "setPreview:: $path, state=$state, mPlayer=$player")
        }

        try {
            player?.setSurface(surface)
        } catch (e: Exception) {
            AppSettings.logger.logError(tag, "setPreview:: Failed to set surface: ${e.message}")
            this.listener?.onError(e)
        }
    }

    override fun setPathSource(path: String) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "setPathSource:: $path")
        }

        this.path = path
        resetPlayer()

        job = GlobalScope.launch {
            val videoFile = File(path)
            // A missing file is reported through onError from the coroutine, and no preparation is
            // attempted.
            if (videoFile.exists()) {
                try {
                    player?.setDataSource(path)
                    player?.prepareAsync()
                    // prepareAsync returns at once; handlePrepared later moves the state on to
                    // STARTED when preparation finishes.
                    state = PlayerState.PREPARED
                } catch (e: Exception) {
                    AppSettings.logger.logError(tag, "setPathSource:: exception ${this@MPVideoViewPlayer.path}, ${e.message}")
                    this@MPVideoViewPlayer.listener?.onError(Throwable("path is not exist"))
                }
            } else {
                AppSettings.logger.logError(tag, "setPathSource:: file is not exist ${this@MPVideoViewPlayer.path}")
                this@MPVideoViewPlayer.listener?.onError(Throwable("file is not exist"))
            }
        }
    }

    override fun setUriSource(uri: Uri) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "setUriSource:: $uri")
        }

        path = uri.toString()
        resetPlayer()

        job = GlobalScope.launch {
            try {
                // The URI is handed over in string form, through the String overload of
                // setDataSource.
                player?.setDataSource(uri.toString())
                player?.prepareAsync()
                state = PlayerState.PREPARED
            } catch (e: Exception) {
                val message = e.message
                AppSettings.logger.logError(tag, "setUriSource:: $uri, ${message}")
                this@MPVideoViewPlayer.listener?.onError(Throwable(e))
            }
        }
    }

    override fun setAssetSource(assetName: String) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "setAssetSource:: $assetName")
        }

        path = assetName
        resetPlayer()

        job = GlobalScope.launch {
            try {
                val afd: AssetFileDescriptor = context.assets.openFd(assetName)
                // An asset descriptor can cover more than the asset itself, so startOffset and
                // length pick out its bytes.
                player?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

                val mRetriever = MediaMetadataRetriever()
                mRetriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)

                player?.prepareAsync()
                state = PlayerState.PREPARED
            } catch (e: Exception) {
                AppSettings.logger.logError(tag, "setAssetSource:: $assetName")
                this@MPVideoViewPlayer.listener?.onError(Throwable(e))
            }
        }
    }

    override fun setListener(listener: VideoViewPlayer.Listener) {
        this.listener = listener
    }

    override fun getType() = "media_player"

    /**
     * Both listeners are registered on every new player; they are the only route to STARTED and to
     * STOPPED on natural end.
     */
    private fun createPlayer() {
        player = MediaPlayer()

        // Set listener for completion of playback
        player?.setOnCompletionListener {
            handleCompletion(it)
        }

        player?.setOnPreparedListener {
            handlePrepared(it)
        }
    }

    /**
     * Handles logic when playback completes.
     */
    private fun handleCompletion(mp: MediaPlayer) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "onCompletion:: $path")
        }
        state = PlayerState.STOPPED
        // Example: stop() fires onComplete and sets the flag, so a later natural completion only
        // sets STOPPED.
        if (!completed.get()) {
            listener?.onComplete()
            completed.set(true)
        }
    }

    /**
     * Handles logic when player is prepared and ready to start playback.
     */
    private fun handlePrepared(mp: MediaPlayer) {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "onPrepared:: $path")
        }
        state = PlayerState.STARTED
        player?.isLooping = looping
        try {
            player?.start()
            this.listener?.onStart()
        } catch (e: Throwable) {
            AppSettings.logger.logError(tag, "setOnPreparedListener:: ${e.message}")
            this.listener?.onError(e)
        }
    }

    override fun pause() {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "pause:: $path")
        }

        // A call in PREPARED, while preparation is still pending, changes nothing, and playback
        // still starts once prepared.
        if (state == PlayerState.STARTED) {
            player?.let {
                it.pause()
                state = PlayerState.PAUSED
            }
        }
    }

    /**
     * Never reset, so a second source on the same instance gets no further onComplete.
     */
    private var completed = AtomicBoolean(false)

    override fun release() {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "release:: $path")
        }

        // Cancelling only stops a coroutine that has not started; the source block has no
        // suspension point to interrupt once running.
        job?.cancel()
        job = null

        // The config chooses between releasing on a launched coroutine and releasing inline on the
        // caller's thread.
        if (AppSettings.instance.config().isAsyncReleaseEnabled()) {
            GlobalScope.launch(b0_2.b()) {
                releasePlayer()
            }
        } else {
            releasePlayer()
        }
    }

    override fun resume() {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "resume:: $path")
        }

        if (state == PlayerState.PAUSED) {
            player?.let {
                it.start()
                state = PlayerState.STARTED
            }
        }
    }

    private fun releasePlayer() {
        try {
            // If release throws, the catch skips the rest, so player, state and listener stay as
            // they were.
            player?.release()
            player = null
            state = PlayerState.RELEASE
            this.listener = null
        } catch (e: Exception) {
            AppSettings.logger.logError(tag, "release error: ${e.message}")
        }
    }

    override fun setVolume(volume: Float) {
        // Logged unconditionally, unlike the other methods; the same volume is applied to both
        // channels.
        AppSettings.logger.logInfo(tag, "setVolume:: $volume")

        player?.setVolume(volume, volume)
    }

    override fun stop() {
        if (debugEnabled) {
            AppSettings.logger.logInfo(tag, "stop:: $path")
        }

        // A PAUSED player is not stopped here, but onComplete still fires if it has not fired yet.
        if (state == PlayerState.STARTED) {
            player?.let {
                it.stop()
                state = PlayerState.STOPPED
            }
        }

        if (!completed.get()) {
            listener?.onComplete()
            completed.set(true)
        }
    }
}
