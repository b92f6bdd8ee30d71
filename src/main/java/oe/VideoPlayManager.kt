package oe

import android.content.Context
import android.graphics.Rect
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.moment.display.view.MomentCardView
import com.ixradex.feature.moment.display.view.MomentVideoView
import com.obrovan.core.uikit.view.UiKitRefreshLayout
import eventbus.EventBusHelper
import moment.MomentLikeEvent
import pagelist.CommentListPage
import playback.ExoPlayerFactory
import provider.ProviderRegistry

/**
 * Plays a feed's videos: when a scroll settles, or when asked, the first moment card whose video is
 * wholly in view plays it, muted, and the one before stops. Each video view is tagged with its
 * position; pausing and resuming reach the video views as MomentLikeEvents. Scrolls are handed on
 * to the callback.
 */
class VideoPlayManager(
    val key: String,
    recyclerView: RecyclerView,
    private val callback: ScrollCallback?
) {
    interface ScrollCallback {
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)

        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
    }

    /** Makes a feed's manager; the videos' players come from ExoPlayer on the application context. */
    class Factory {
        fun create(
            context: Context,
            key: String,
            refreshLayout: UiKitRefreshLayout,
            recyclerView: RecyclerView,
            page: CommentListPage?,
            callback: ScrollCallback?
        ): VideoPlayManager {
            ProviderRegistry.registerProvider(ExoPlayerFactory(context.applicationContext))
            return VideoPlayManager(key, recyclerView, callback)
        }
    }

    private var playing: MomentVideoView? = null
    private var playingPosition = -1

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                callback?.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                callback?.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) checkPlay(recyclerView)
            }
        })
    }

    fun checkPlay(recyclerView: RecyclerView) {
        val rect = Rect()
        val card = recyclerView.children.filterIsInstance<MomentCardView>().firstOrNull {
            val video = it.binding.videoView
            it.binding.videoContainer.isVisible && video.videoUrl.isNotEmpty() &&
                video.getLocalVisibleRect(rect) && rect.height() == video.height
        }
        val video = card?.binding?.videoView
        if (video != playing) {
            playing?.setVideoPlayerState(false)
            playing?.release()
        }
        playing = video
        playingPosition = card?.let { recyclerView.getChildAdapterPosition(it) } ?: -1
        video?.tag = playingPosition
        video?.play(force = false, mute = true, position = playingPosition)
    }

    fun pause() {
        EventBusHelper.post(MomentLikeEvent(nickName = "onPause"))
    }

    fun resume() {
        EventBusHelper.post(MomentLikeEvent(nickName = "onResume", giftCount = playingPosition, content = key))
    }

    fun release() {
        playing?.release()
        playing = null
        playingPosition = -1
    }
}
