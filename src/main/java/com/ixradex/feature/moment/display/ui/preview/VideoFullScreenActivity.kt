package com.ixradex.feature.moment.display.ui.preview

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import databinding.DataBindingUtil
import com.ixradex.feature.moment.display.bean.VideoInfo
import com.ixradex.feature.moment.display.view.MomentCustomVideoView
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.moment.binding.VideoFullScreenBinding
import app.image.ImageLoader
import image.loadUrlDrawableWithDefaults
import app.moment.config.MomentFeature
import com.pelvinix.ixradex.R
import player.PlayerListener
import com.obrovan.base.player.common.VideoInfo as PlayerVideoInfo

class VideoFullScreenActivity : AppCompatActivity() {

    /**
     * 进入全屏Video页面时的Video播放进度
     */
    private var videoInfo: VideoInfo? = null
    /**
     * Last known playback position. The primary player's onProgress updates it, and so does the
     * spare view's onState. finish returns it only while viewType is still EMPTY_VIEW_TYPE.
     */
    private var progress: Long = 0
    private var binding: VideoFullScreenBinding? = null
    private val tag: String = VideoFullScreenActivity::class.java.simpleName
    /**
     * Becomes CUSTOM_VIEW_TYPE once setupSpareVideoView has loaded a URL. That value gates the
     * spare view's pause, resume and release and changes where finish reads the position from.
     */
    private var viewType: Int = EMPTY_VIEW_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView installs the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // 使用data binding
        binding = DataBindingUtil.setContentView(this, R.layout.video_full_screen)
        // videoInfo在此处获取
        videoInfo = intent?.getSerializableExtra("video_info") as? VideoInfo
        MomentFeature.logger.i(tag, "onCreate ::\nvideoInfo = $videoInfo")
        // Stretches the window to full width and height. Writing the attributes back is what
        // applies the change.
        val params = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (params != null) {
            window?.attributes = params
        }
        window?.setBackgroundDrawableResource(android.R.color.black)
        // init
        setupViews()
    }

    /**
     * Tapping the thumbnail, the player surface or the spare view closes the screen. That goes
     * through the overridden finish, so the current position is returned.
     */
    private fun bindClickListeners() {
        binding?.ivThumb?.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.emptyControlVideoView?.surfaceContainer?.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.customVideoView?.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setupViews() {
        initVideoView()
        bindClickListeners()
    }


    /**
     * The primary player is always released. The spare view is released only if playback ever
     * switched to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.emptyControlVideoView?.release()
        if (viewType == CUSTOM_VIEW_TYPE) {
            binding?.customVideoView?.release()
        }
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Pauses whichever players are active, keeping them in step with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        binding?.emptyControlVideoView?.pause()
        if (viewType == CUSTOM_VIEW_TYPE) {
            binding?.customVideoView?.videoView?.pause()
        }
    }

    /**
     * Restarts playback on return. The spare view resumes only after it has been set up.
     */
    override fun onResume() {
        super.onResume()
        binding?.emptyControlVideoView?.play()
        if (viewType == CUSTOM_VIEW_TYPE) {
            binding?.customVideoView?.videoView?.resume()
        }
    }


    /**
     * The thumbnail loads first, with an empty-string fallback and a placeholder drawable. Without
     * a video URL, no player is set up. fadeThumbView(0) then keeps the cover: 0 equals
     * View.VISIBLE, so alpha becomes 1.
     */
    private fun initVideoView() {
        MomentFeature.logger.i(tag, "initVideoView ::")
        ImageLoader.loadUrlDrawableWithDefaults(
            binding?.ivThumb,
            videoInfo?.videoThumb ?: "",
            R.drawable.video_thumb_placeholder
        )
        if (TextUtils.isEmpty(videoInfo?.videoUrl)) {
            fadeThumbView(0)
        } else {
            binding?.emptyControlVideoView?.apply {
                // Starts from the position carried in by the intent, so playback continues where
                // the caller left off.
                setUp(videoInfo?.videoUrl, videoInfo?.videoProgress, 0)
            }
            binding?.emptyControlVideoView?.setPlayerListener(object : PlayerListener {
                override fun onError(p0: PlayerVideoInfo?, p1: String) {
                    super.onError(p0, p1)
                }

                // Keeps the latest position for finish. For example, currentPosition 3000 with
                // duration 12000 is logged as 25 percent.
                override fun onProgress(currentPosition: Long, secProgress: Long, duration: Long) {
                    progress = currentPosition
                    MomentFeature.logger.i(
                        tag,
                        "initVideoView :: GSYVideoProgressListener -> onProgress ::\nprogress = ${(currentPosition.toFloat() / duration * 100).toLong()}, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration"
                    )
                }

                // Each start event hands playback to the spare custom view. It registers a fresh
                // listener there and calls setVideo again.
                override fun onVideoStart(p0: PlayerVideoInfo?, msg: String) {
                    setupSpareVideoView()
                }

                // When playback completes, the cover fades out to alpha 0.
                override fun onVideoComplete(p0: PlayerVideoInfo?) {
                    fadeThumbView(View.GONE)
                }

                override fun onBufferingChanged(p0: PlayerVideoInfo?, p1: Boolean) {
                    super.onBufferingChanged(p0, p1)
                }

                override fun onVideoReady(p0: PlayerVideoInfo?) {
                    super.onVideoReady(p0)
                }

                override fun onPlayerStateChanged(p0: Boolean, p1: Int) {
                    super.onPlayerStateChanged(p0, p1)
                }
            })
            MomentFeature.logger.logWtf(tag, "initVideoView :: playVideo")
            binding?.emptyControlVideoView?.play()
        }
    }

    /**
     * 切换备用播放控件 *
     */
    private fun setupSpareVideoView() {
        MomentFeature.logger.i(tag, "setSpareVideoView ::")
        if (!TextUtils.isEmpty(videoInfo?.videoUrl)) {
            binding?.emptyControlVideoView?.visibility = View.GONE
            binding?.customVideoView?.visibility = View.VISIBLE
            binding?.customVideoView?.setCustomVideoViewListener(object :
                MomentCustomVideoView.CustomVideoViewListener {
                override fun onState(
                    videoView: VideoView?,
                    state: Int,
                    code: Int
                ) {
                    MomentFeature.logger.i(
                        tag,
                        "setSpareVideoView :: CustomVideoViewListener -> onState ::\nstate = $state, code = $code"
                    )
                    // On a pause state the cover fades and the video seeks back to the entry
                    // position. On an auto-pause state the primary player is shown again.
                    val isPauseState = state == MomentCustomVideoView.STATE_PAUSE
                    val isAutoPauseState = state == MomentCustomVideoView.STATE_AUTO_PAUSE
                    if (isPauseState) {
                        fadeThumbView(View.GONE)
                        videoView?.seekTo(videoInfo?.videoProgress ?: 0)
                    } else if (isAutoPauseState) {
                        fadeThumbView(View.GONE)
                        binding?.customVideoView?.visibility = View.GONE
                        binding?.emptyControlVideoView?.visibility = View.VISIBLE
                    }
                    // Whatever the state, the latest position is saved. It falls back to 0 when
                    // videoView is null.
                    val currProgress: Long = videoView?.currentPosition?.toLong() ?: 0
                    progress = currProgress
                }
            })
            // This is reached only when videoUrl was non-empty at the check above, which the
            // non-null assertions rely on.
            binding?.customVideoView?.setVideo(
                videoInfo!!.videoUrl!!, videoInfo!!.videoThumb,
                MomentCustomVideoView.PlayMode.AUTO_PLAY
            )
            // Set after setVideo. From here on, lifecycle calls and finish target the spare view.
            viewType = CUSTOM_VIEW_TYPE
        }
    }

    /**
     * 视频封面动画 *
     */
    private fun fadeThumbView(visibility: Int) {
        // Only View.VISIBLE gives alpha 1; anything else, such as View.GONE, gives 0. The view's
        // visibility flag itself is never changed.
        val alpha = if (visibility == View.VISIBLE) 1f else 0f
        binding?.ivThumb?.animate()?.alpha(alpha)?.start()
    }


    /**
     * 设置返回值 *
     */
    override fun finish() {
        // With the spare view active, the position is read live from its VideoView, or 0 if
        // unavailable. Otherwise the stored progress is used.
        val currProgress =
            if (viewType == CUSTOM_VIEW_TYPE) binding?.customVideoView?.videoView?.currentPosition?.toLong()
                ?: 0L else progress
        MomentFeature.logger.i(tag, "setActivityResult :: currProgress = $currProgress")
        // A result is set only for a positive position. At 0, no result is set, so the caller gets
        // the default canceled result.
        if (videoInfo != null && currProgress > 0) {
            videoInfo?.let {
                // The position is narrowed to Int and written into the same VideoInfo read from
                // the intent. For example, 4500 ms becomes videoProgress 4500.
                it.videoProgress = currProgress.toInt()
                val intent = Intent().apply {
                    putExtra("video_info", videoInfo)
                }
                setResult(RESULT_OK, intent)
            }
        }
        // the result has to be set before finishing, otherwise it is not delivered
        super.finish()
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
    }

    /**
     * The default back handling ends the activity through the overridden finish, so the position
     * is returned on back too.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Tells which player is active: 0 means only the primary player, 1 means the spare custom
         * view.
         */
        val EMPTY_VIEW_TYPE = 0
        val CUSTOM_VIEW_TYPE = 1
    }
}
