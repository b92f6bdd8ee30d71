/*
 * Wraps one ExoPlayer instance that is created on play, fed a progressive HTTP source on prepare,
 * and released on every stop. Callers go through setOnCompletionListener, then play, then
 * addAnalyticsListener, then prepare. Analytics listeners live only as long as the player they
 * were added to. release remembers the playback position, but play always restarts from the
 * beginning. stop2 reports each stop to the registered StopListener.
 */
package com.pelvinix.ixradex.feature.message.detail.view.audio

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

class AudioPlayer(private val context: Context) {

    private var mediaItem: MediaItem? = null
    /**
     * Playback position in milliseconds captured just before each release; read only when
     * initPlayer is asked to resume.
     */
    private var position: Long = 0
    private var player: SimpleExoPlayer? = null
    private var uri: Uri? = null
    private var repeatMode = Player.REPEAT_MODE_OFF
    private var listener: StopListener? = null

    /**
     * Milliseconds reported by the current player, or 0 when no player exists.
     */
    val duration: Long
        get() = player?.duration ?: 0

    private val logTag = AudioPlayer::class.java.simpleName
    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    private fun createProgressiveSource(mediaItem: MediaItem): MediaSource {
        // Audio is fetched over HTTP with the bandwidth meter listening to the transfers.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, "exampleapp"))
            .setTransferListener(bandwidthMeter)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)
    }

    private fun createMediaSource2(mediaItem: MediaItem, subtitleUri: Uri?): MediaSource {
        // When a subtitle URI is set, the audio and a SubRip subtitle track are merged into one
        // source; otherwise the audio source is used alone.
        return if (subtitleUri != null) {
            MergingMediaSource(createProgressiveSource(mediaItem), createSubtitleSource(subtitleUri))
        } else {
            createProgressiveSource(mediaItem)
        }
    }

    private fun createSubtitleSource(subtitles: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, ""))
        val subtitle = MediaItem.SubtitleConfiguration.Builder(subtitles)
            .setId(null)
            .setMimeType(
                MimeTypes.APPLICATION_SUBRIP
            )
            .setSelectionFlags(-1)
            .setLanguage("ch")
            .build()
        return SingleSampleMediaSource.Factory(dataSourceFactory)
            .createMediaSource(subtitle, C.TIME_UNSET)
    }

    // Starts from the saved position when requested, otherwise from the beginning.
    private fun initPlayer(autoPlay: Boolean) {
        // Reuses an existing player; after release it is null, so the next play builds a new one.
        if (player == null) {
            player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setTrackSelector(DefaultTrackSelector(context))
                .build()
        }

        player?.repeatMode = repeatMode
        // playWhenReady is set before prepare, so playback begins as soon as the source is ready.
        player?.playWhenReady = true
        player?.seekTo(0, if (autoPlay) position else 0)
    }

    fun stop2() {
        // The player is released first and the listener notified second, so the listener runs when
        // the player is already gone.
        stop()
        listener?.stop()
    }

    fun prepare() {
        // Without a prior play there is no item to prepare, and the call returns.
        val mediaItem = mediaItem ?: return
        // With resetPosition true and resetState false, playback starts from the default position
        // while the player's state is kept.
        player?.prepare(createMediaSource2(mediaItem, uri), true, false)
    }

    private fun stop() {
        release()
    }

    fun release() {
        player?.let {
            // The position has to be read before release, since the player cannot be queried
            // afterwards.
            position = it.currentPosition
            it.release()
        }
        player = null
    }

    fun addAnalyticsListener(analyticsListener: AnalyticsListener?) {
        if (analyticsListener != null) {
            // A null listener, or a call made before play creates the player, is ignored.
            player?.addAnalyticsListener(analyticsListener)
        }
    }

    fun setOnCompletionListener(listener: StopListener?) {
        this.listener = listener
    }

    fun play(uri: MediaItem) {
        // The stored item is what prepare later turns into a media source; passing false makes
        // initPlayer seek to the start.
        this.mediaItem = uri
        initPlayer(false)
    }

    interface StopListener {
        fun stop()
    }
}
