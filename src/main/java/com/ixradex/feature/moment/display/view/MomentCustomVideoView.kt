/*
 * Wraps a VideoView with a thumbnail laid over it and turns the player's callbacks into onState
 * calls. Each call carries a state constant and, for errors, the player's code. setVideo shows the
 * thumbnail and loads the address, the prepared callback hides the thumbnail, and a tap on the
 * video toggles pause and play. release stops playback.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import app.image.ImageLoader

/**
 * The spare video view: the platform's VideoView with the video's thumbnail over it until it is
 * prepared. Its listener hears each state with the VideoView (prepared, paused by a tap, stopped
 * at the end, error with the player's code).
 */
class MomentCustomVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class PlayMode { AUTO_PLAY, MANUAL_PLAY }

    interface CustomVideoViewListener {
        fun onState(view: VideoView?, state: Int, code: Int)
    }

    val videoView = VideoView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val thumbView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var listener: CustomVideoViewListener? = null

    init {
        videoView.setOnPreparedListener {
            thumbView.visibility = GONE
            listener?.onState(videoView, STATE_PREPARED, 0)
        }
        videoView.setOnCompletionListener { listener?.onState(videoView, STATE_AUTO_PAUSE, 0) }
        videoView.setOnErrorListener { _, what, _ ->
            listener?.onState(videoView, STATE_ERROR, what)
            // Returning true marks the error as handled, so the VideoView does not go on to its
            // own error handling after the listener hears STATE_ERROR with the what code.
            true
        }
        videoView.setOnClickListener {
            // Only a pause is reported; resuming with a tap calls start and sends no state.
            if (videoView.isPlaying) {
                videoView.pause()
                listener?.onState(videoView, STATE_PAUSE, 0)
            } else {
                videoView.start()
            }
        }
    }

    fun setCustomVideoViewListener(listener: CustomVideoViewListener?) {
        this.listener = listener
    }

    fun setVideo(url: String, thumb: String?, mode: PlayMode) {
        // The thumbnail comes back for each new video and stays until that video is prepared.
        thumbView.visibility = VISIBLE
        ImageLoader.loadUrlDrawable(thumbView, thumb)
        videoView.setVideoURI(Uri.parse(url))
        // In MANUAL_PLAY nothing starts until the video is tapped.
        if (mode == PlayMode.AUTO_PLAY) videoView.start()
    }

    fun release() {
        videoView.stopPlayback()
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_PREPARED = 1
        const val STATE_PAUSE = 2
        const val STATE_AUTO_PAUSE = 3
    }
}
