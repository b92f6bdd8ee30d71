/*
 * Wraps an inflated video layout around a player taken from a provider registry, and turns player
 * callbacks and event-bus lifecycle events into cover, play-button, loading and progress-bar
 * visibility. Attaching to a window registers the view on the event bus and fetches a player;
 * detaching unregisters it, shows the stopped state and destroys the player, so playback calls
 * only act between those two points. The view's tag is compared with positions from play() and
 * from onResume events, so only the matching view reacts. Callers set the URL with setVideoSource
 * before play, which otherwise logs an error and returns.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver as h_2
import app.moment.binding.MomentVideoBinding
import org.greenrobot.eventbus.Subscribe
import com.obrovan.base.player.common.VideoInfo
import app.moment.config.MomentFeature
import eventbus.EventBusHelper
import app.image.ImageLoader
import image.loadUrlDrawableWithDefaults
import moment.MomentLikeEvent
import org.greenrobot.eventbus.ThreadMode
import playback.PlayerManager
import player.Player
import player.PlayerListener
import provider.ProviderRegistry

/**
 * 视频播放View，可单独使用
 * 独立进行管理前台界面生命周期:
 *      onResume()
 *      onPause()
 *      onDestroy()
 * 主要功能：
 *      封装界面
 *      监听界面生命周期
 */
class MomentVideoView(
    context: Context?, attrs: AttributeSet?
) : RelativeLayout(context, attrs), h_2 {

    /**
     * Name of the last lifecycle event handled by receivePlayEvent; onAttachedToWindow restarts
     * playback only when it is "onResume".
     */
    private var lastPlayEvent: String = ""

    interface VideoStateListener {
        fun onPrepared()
        fun onVideoStart()
    }

    /**
     * 视频播放回调
     */
    private var videoCallback: VideoStateListener? = null
    /**
     * Written only by updateProgress while the player reports it is playing; stays null until the
     * first such update.
     */
    var mCurrentPosition: Long? = null
    /**
     * Position given to the last play call that got past its early returns, reused when the view
     * is attached again.
     */
    private var playPosition = 0
    /**
     * Inflated into this view and attached to it at construction, so every child view below is
     * reached through it.
     */
    var binding: MomentVideoBinding? =
        MomentVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 是否在播放
     */
    var isPlaying = false
    var videoUrl: String = ""
    val playBtn: ImageView?
        get() = binding?.playBtn

    //播放
    private var player: Player? = null

    /**
     * Each player callback is routed to a method of this view: start shows the cover, ready calls
     * onStartPlay, complete calls onFirstFrameLoaded.
     */
    private val playerListener = object : PlayerListener {
        override fun onVideoStart(info: VideoInfo?, errorInfoMsg: String) {
            showCover()
        }

        override fun onVideoReady(info: VideoInfo?) {
            onStartPlay()
        }

        override fun onVideoComplete(info: VideoInfo?) {
            onFirstFrameLoaded()
        }

        override fun onProgress(currentPosition: Long, totalBufferDuration: Long, duration: Long) {
            updateProgress(currentPosition, totalBufferDuration, duration)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            handlePlayerState(playWhenReady, playbackState)
        }
    }

    /**
     * 更新视频播放进度
     * @param currentPosition Long 当前播放的时间
     * @param totalBufferDuration Long 缓冲的时间
     * @param duration Long 总播放时间
     */
    fun updateProgress(currentPosition: Long, totalBufferDuration: Long, duration: Long) {
        // While playing, both bars are percentages of duration: 30000 ms played of 120000 ms gives
        // progress 25.
        if (player?.isPlaying() == true) {
            binding?.progressBar?.visibility = View.VISIBLE
            this.mCurrentPosition = currentPosition
            binding?.progressBar?.secondaryProgress = ((totalBufferDuration * 100) / duration).toInt()
            binding?.progressBar?.progress = ((currentPosition * 100) / duration).toInt()
        } else {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /*****
     * 播放状态更改
     * @param playWhenReady Boolean
     * @param playbackState Int
     */
    fun handlePlayerState(playWhenReady: Boolean, playbackState: Int) {
        // Only states 2 and 3 change the cover; every other state leaves it as it is.
        when (playbackState) {
            2 -> {
                showCover()
            }
            3 -> {
                hideCover()
            }
        }
    }
    /**
     * 首帧加载完成后的处理
     */
    fun onFirstFrameLoaded() {
        // Hides the cover, switches to the playing state and then tells the callback onPrepared.
        MomentFeature.TAG.d(getTAG(), "onFirstFrameLoaded")
        hideCover()
        setVideoPlayerState(true)
        videoCallback?.onPrepared()
    }

    fun onStartPlay() {
        MomentFeature.TAG.d(getTAG(), "onStartPlay")
        videoCallback?.onVideoStart()
    }
    val texture: TextureView?
        get() = binding?.texture

    val thumbImage: ImageView?
        get() = binding?.thumbImage

    /**
     * 设置播放回调
     */
    fun setVideoAllCallBack(callback: VideoStateListener?) {
        videoCallback = callback
    }

    /**
     * 设置播放状态
     * @param isPlaying Boolean
     */
    fun setVideoPlayerState(isPlaying: Boolean) {
        // The stopped branch also hides the cover and shows both the play button and the loading
        // indicator.
        MomentFeature.TAG.d(getTAG(), "setVideoPlayerState :: isPlaying = $isPlaying")
        this.isPlaying = isPlaying
        if (isPlaying) {
            binding?.playBtn?.visibility = View.GONE
            binding?.loading?.visibility = View.GONE
            binding?.progressBar?.visibility = View.VISIBLE
        } else {
            binding?.playBtn?.visibility = View.VISIBLE
            binding?.loading?.visibility = View.VISIBLE
            binding?.progressBar?.visibility = View.GONE
            binding?.cover?.visibility = View.GONE
        }
    }

    /**
     * 隐藏封面
     */
    fun hideCover() {
        binding?.cover?.visibility = View.GONE
    }

    /**
     * 显示封面
     */
    fun showCover() {
        binding?.cover?.visibility = View.VISIBLE
    }

    /**
     * Adds the view's tag to log lines so several instances can be told apart.
     */
    private fun getTAG(): String = "MomentVideoView(${this.tag})"

    /**
     * 设置播放地址
     * @param videoSource String
     */
    fun setVideoSource(videoSource: String) {
        MomentFeature.TAG.d(getTAG(), "setVideoSource :: url = $videoSource")
        videoUrl = videoSource
    }

    /**
     * 加载视频封面
     * @param url String
     * @param position Int
     */
    fun loadCoverImage(url: String, position: Int) {
        // The position argument is not read; only the URL goes to the image loader.
        url.let {
            ImageLoader.loadUrlDrawableWithDefaults(binding?.thumbImage, it)
            MomentFeature.TAG.d(getTAG(), "loadCoverImage :: url = $it")
        }
    }

    /**
     * 播放视频
     */
    fun play(force: Boolean, mute: Boolean, position: Int) {
        // Nothing happens without a URL from setVideoSource.
        if (videoUrl.isEmpty()) {
            MomentFeature.TAG.e(getTAG(), "play  error: url is empty")
            return
        }
        // Skips a restart when this view, tagged with the same position, is already playing,
        // unless force is set.
        if (!force && tag is Int && position == tag && player?.isPlaying() == true) {
            return
        }
        MomentFeature.TAG.d(getTAG(), "play  success: url is $videoUrl")
        // Mute, texture and listener are set before the source and play call, so the first frames
        // go to this view's texture.
        player?.setMuted(mute)
        binding?.texture?.let {
            player?.setTextureView(it)
        }
        player?.addListener(playerListener)
        player?.setVideoSource(videoUrl, 0)
        player?.play(true)
        binding?.playBtn?.visibility = GONE
        playPosition = position
    }

    /**
     * 设置静音
     * @param mute Boolean
     */
    fun setMute(mute: Boolean) {
        player?.setMuted(mute)
    }

    /**
     * 释放资源
     */
    fun release() {
        // After this the player is null, so later play, pause or mute calls do nothing until the
        // view is attached again.
        binding?.progressBar?.progress = 0
        binding?.progressBar?.secondaryProgress = 0
        player?.destroy()
        player = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MomentFeature.TAG.d(getTAG(), "onAttachedToWindow ::")
        EventBusHelper.register(this)
        // 新建一个播放器
        player = ProviderRegistry.findProvider(PlayerManager::class.java)
        // A view brought back after an onResume restarts forced and muted at the position it last
        // played.
        if (lastPlayEvent == "onResume") {
            play(force = true, mute = true, position = playPosition)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MomentFeature.TAG.d(getTAG(), "onDetachedFromWindow ::")
        EventBusHelper.unregister(this)
        setVideoPlayerState(false)
        release()
    }

    /**
     * 响应生命周期
     * @param event MomentLikeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePlayEvent(event: MomentLikeEvent) {
        // The event's nickName carries the lifecycle name, avatarUrl a URL, giftCount a position
        // and content a class name.
        when (event.nickName) {
            "onDestroy" -> {
                MomentFeature.TAG.d(getTAG(), "receivePlayEvent onDestroy :: videoUrl = $videoUrl")
                // A destroy event leaves alone the view whose URL equals the event's avatarUrl and
                // resets every other one.
                if (this.videoUrl != event.avatarUrl) {
                    setVideoPlayerState(false)
                    player?.reset()
                    lastPlayEvent = "onDestroy"
                }
            }
            "onPause" -> {
                MomentFeature.TAG.d(getTAG(), "receivePlayEvent onPause ::")
                setVideoPlayerState(false)
                player?.pause()
                lastPlayEvent = "onPause"
            }
            "onResume" -> {
                val position = event.giftCount
                MomentFeature.TAG.d(getTAG(), "receivePlayEvent onResume :: event.position = $position      ,tag = $tag")
                // 只处理与当前位置对应的事件
                if (this.tag != position) return
                setVideoPlayerState(true)
                // 来自 MomentCardView 的事件需重新设置视频源
                if (event.content == MomentCardView::class.java.name) {
                    // Only resumes sent from MomentCardView reload the source before playback
                    // continues.
                    player?.setVideoSource(videoUrl, 0)
                }
                player?.play(false)
                lastPlayEvent = "onResume"
            }
        }
    }
}
