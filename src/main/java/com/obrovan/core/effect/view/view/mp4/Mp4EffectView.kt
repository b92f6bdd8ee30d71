package com.obrovan.core.effect.view.view.mp4

import android.content.Context
import android.widget.FrameLayout
import app.tracking.request.ResponseTracker
import effect.element.Mp4EffectResource
import effectrender.EffectRenderer

/**
 * Plays one Mp4EffectResource for EffectPlayerView. The rendering is the alpha-mp4 player's, which the stand-in
 * EffectRenderer (stubs/sdk) replaces: it reports the effect started, shown and ended.
 */
class Mp4EffectView(context: Context) : FrameLayout(context), ResponseTracker<Mp4EffectResource> {
    private val renderer = EffectRenderer(this)
    private var listener: ResponseTracker.ResponseListener? = null

    private var resize = false

    /** The video keeps its own aspect ratio inside the view when resize is on. */
    fun setResize(resize: Boolean) {
        this.resize = resize
    }

    override fun setListener(listener: ResponseTracker.ResponseListener?) {
        this.listener = listener
    }

    fun play(res: Mp4EffectResource) {
        listener?.onStart(res)
        renderer.play(
            res.id ?: res.filePath ?: res.url.orEmpty(), res.filePath, res.url, res.assetsName, res.duration, res.isLooping,
            onShown = { listener?.onFinish(res) },
            onEnded = { listener?.onSuccess(res) },
            onError = { listener?.onError(it, res) }
        )
    }

    override fun cancel() {
        renderer.cancel()
    }
}
