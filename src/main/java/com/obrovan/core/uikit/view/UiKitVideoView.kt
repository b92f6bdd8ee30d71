package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import app.image.ImageLoader

/**
 * The UI kit's video player: a video over its cover image, which shows until the video is ready.
 */
class UiKitVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class PlayMode { AUTO_PLAY }

    private val video = VideoView(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Keeps the video clear of the navigation bar. */
    fun setBottomPadding(bottom: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    }

    /** Shows the cover from bgUrl, then plays the video at path; AUTO_PLAY starts it once it is ready. */
    fun play(path: String, bgUrl: String?, mode: PlayMode) {
        cover.visibility = VISIBLE
        ImageLoader.loadUrlDrawable(cover, bgUrl)
        video.setOnPreparedListener { player ->
            cover.visibility = GONE
            if (mode == PlayMode.AUTO_PLAY) player.start()
        }
        video.setVideoPath(path)
    }
}
