/*
 * Plays an MP4 effect resource in a non-opaque TextureView, drawing decoded frames onto a Surface
 * supplied by a SurfaceRenderer. When the view's SurfaceTexture becomes available, a renderer is
 * attached to it, and its listener hands the renderer's Surface to the player on the UI thread.
 * setDataRes checks the resource, stores it and calls start(). start() picks a player and a
 * source, in the order asset, existing file path, then URL. Player callbacks are posted to the UI
 * thread and passed to the Mp4Player listener along with the current resource. When resizing is
 * on, the height is derived from the width and the video's aspect ratio.
 */
package com.obrovan.core.effect.view.view.mp4.videoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import app.text.StringUtils
import effect.cache.AppSettings
import effect.cache.LogHolder
import effect.element.Mp4EffectResource
import videoplayer.ExoVideoViewPlayer
import video.player.MPVideoViewPlayer
import videoplayer.Mp4Player
import videoplayer.VideoViewPlayer
import render.SurfaceRenderer
import java.io.File

@SuppressLint("ViewConstructor")
class TransparentVideoView constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : TextureView(context, attrs, defStyleAttr, defStyleRes), Mp4Player {
    /**
     * Tag for every log line written by this view.
     */
    private val logTag = TransparentVideoView::class.java.simpleName
    private var surfaceRenderer: SurfaceRenderer? = null//SurfaceRenderer 用于渲染
    private var player: VideoViewPlayer
    private var res: Mp4EffectResource? = null
    private var listener: Mp4Player.Listener? = null

    /**
     * Zero means no width is fixed yet; onMeasure stores the first measured size here and reuses
     * it on every later pass.
     */
    private var fixedWidth = 0
    private var fixedHeight = 0
    private var videoWidth = 0
    private var videoHeight = 0

    private val debugEnabled = AppSettings.config.debugEnabled

    private val defaultAspect = 1.3333334f

    /**
     * Width divided by height; it stays at defaultAspect until a resource with positive width and
     * height reaches updateSize.
     */
    private var aspectRatio = defaultAspect

    /**
     * Off by default, so updateSize and the custom onMeasure branch do nothing until
     * setResize(true) is called.
     */
    private var resizeEnabled = false

    init {
        // The configured player type picks the initial backend; switchPlayerIfNeeded may replace
        // it later.
        player = when (AppSettings.config.playerType) {
            AppSettings.PlayerType.ExoPlayer -> ExoVideoViewPlayer(context)
            AppSettings.PlayerType.MediaPlayer -> MPVideoViewPlayer(context)
        }
        // A non-opaque TextureView lets transparent pixels in the rendered frames show the views
        // behind it.
        isOpaque = false//设置背景透明
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // The renderer is sized to the texture and recreated each time a new
                // SurfaceTexture becomes available.
                surfaceRenderer = SurfaceRenderer(width, height)
                surfaceRenderer?.attach(surfaceTexture, width, height)
                surfaceRenderer?.setSurfaceListener(RendererSurfaceListener())
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                if (debugEnabled) {
                    LogHolder.logger.v(
                        logTag,
                        "onSurfaceTextureSizeChanged:: width = $width, height = $height"
                    )
                }
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                surfaceRenderer?.release()
                // Cleared so that a later release() call does not release the same renderer again.
                surfaceRenderer = null
                // Returning true tells TextureView to release the SurfaceTexture itself after this
                // callback.
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

            }
        }
        player.setListener(object : VideoViewPlayer.Listener {
            override fun onPrepared() {
                post { start() }
            }

            override fun onComplete() {
                // Posting keeps the listener calls on the UI thread, whatever thread the player
                // reports from.
                post { listener?.onComplete(res) }
            }

            override fun onError(throwable: Throwable) {
                post { listener?.onError(res, throwable) }
            }

            override fun onStart() {
                post { listener?.onStart(res) }
            }
        })
    }

    override fun setDataRes(res: Mp4EffectResource) {
        if (debugEnabled) {
            LogHolder.logger.v(logTag, "setDataRes:: $res")
        }
        // An invalid resource is not stored, so any earlier resource stays in res.
        if (checkDataVideoRes(res)) {
            this.res = res
            start()
        }
    }

    private fun updateSize() {
        if (!resizeEnabled) {
            return
        }
        // Any Throwable thrown while measuring or invalidating is swallowed, so a failed resize
        // never stops playback setup.
        try {
            // Missing dimensions become 0, which keeps the current aspect ratio, for example 720
            // by 0 leaves it unchanged.
            videoWidth = res?.width ?: 0
            videoHeight = res?.height ?: 0
            if (videoWidth > 0 && videoHeight > 0) {
                aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
            }
            requestLayout()
            invalidate()
        } catch (ignored: Throwable) {
        }
    }

    private fun checkDataVideoRes(res: Mp4EffectResource): Boolean {
        if (debugEnabled) {
            LogHolder.logger.v(logTag, "checkDataVideoRes:: $res")
        }
        // The resource is rejected only when path, assetsName and url are all blank; one usable
        // field is enough.
        if (StringUtils.isBlankOrNull(res.path) && StringUtils.isBlankOrNull(res.assetsName) && StringUtils.isBlankOrNull(
                res.url
            )
        ) {
            LogHolder.logger.e(logTag, "checkDataVideoRes:: play error path,assets,url  is null, $res")
            // Unlike player callbacks, this error reaches the listener synchronously on the
            // caller's thread.
            listener?.onError(res, Throwable("mp4 res path,assets,url  is null"))
            return false
        }
        return true
    }

    private fun start() {
        if (debugEnabled) {
            LogHolder.logger.v(logTag, "start:: $res")
        }
        if (res == null) {
            LogHolder.logger.e(logTag, "start:: play error path is null")
            listener?.onError(res, Throwable("mp4 res is null"))
            return
        }
        switchPlayerIfNeeded()
        res?.apply {
            // Records on the resource which player type will actually play it, after any switch.
            this.playerType = player.type
        }
        player.setLooping(res?.isLooping ?: false)
        res?.apply {
            if (!StringUtils.isBlankOrNull(this.assetsName)) {
                LogHolder.logger.v(logTag, "start:: play assetsName = ${this.assetsName}")
                updateSize()
                player.setAssetSource(this.assetsName!!)
            } else if (!StringUtils.isBlankOrNull(this.path) && File(this.path).exists()){
                LogHolder.logger.v(logTag, "start:: play path = ${this.path}")
                updateSize()
                player.setPathSource(this.path!!)
            } else if (!StringUtils.isBlankOrNull(this.url)) {
                LogHolder.logger.v(logTag, "start:: play url = ${this.url}")
                updateSize()
                val parse = Uri.parse(this.url)
                player.setUriSource(parse)
            } else {
                LogHolder.logger.e(logTag, "start:: play error path,assets,url  is null, $res")
                listener?.onError(this, Throwable("mp4 res path,assets,url  is null"))
            }
        }
    }

    private fun switchPlayerIfNeeded() {
        res?.let {
           // The only switch is from MediaPlayer to ExoPlayer, made when the resource says
           // MediaPlayer cannot play it.
           if (!it.isMediaPlayerSupported && player is MPVideoViewPlayer) {
                LogHolder.logger.w(logTag, "start:: switch player to ExoVideoViewPlayer")
                // The old player is released before it is replaced so its resources are not
                // leaked.
                player.release()
                player = ExoVideoViewPlayer(context)
           }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (resizeEnabled) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            // A width stored by an earlier pass wins over the current spec, so later changes to
            // the parent's width are ignored.
            val targetWidth = if (fixedWidth > 0) fixedWidth else widthSpecSize
            val targetHeight = if (fixedHeight > 0) fixedHeight else heightSpecSize
            fixedWidth = targetWidth
            fixedHeight = targetHeight
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(targetWidth, widthMode),
                MeasureSpec.makeMeasureSpec((targetWidth / aspectRatio).toInt(), heightMode)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun pause() {
        player.pause()
    }

    override fun release() {
        if (debugEnabled) {
            LogHolder.logger.v(logTag, "release:: $res")
        }
        // The player is released before the renderer, so it stops writing to the Surface before
        // that Surface goes away.
        player.release()
        surfaceRenderer?.release()
        surfaceRenderer = null
    }

    override fun resume() {
        player.resume()
    }

    override fun setListener(listener: Mp4Player.Listener) {
        this.listener = listener
    }

    override fun setResize(resize: Boolean) {
        // The new value only takes effect at the next updateSize call and the next measure pass.
        resizeEnabled = resize
    }

    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun stop() {
        if (debugEnabled) {
            LogHolder.logger.v(logTag, "stop:: $res")
        }
        player.stop()
    }

    private inner class RendererSurfaceListener : SurfaceRenderer.Listener {
        /**
         * Called when the renderer has created the Surface that the decoded video is drawn into.
         */
        override fun onSurfaceAvailable(surface: Surface) {
            post {
                //将 SurfaceRenderer 中创建的 Surface 赋值给播放器，即将解码出的数据渲染到该 Surface 上
                player.setPreview(surface)
            }
        }
    }
}
