package com.obrovan.core.effect.view.view.img

import android.content.Context
import android.widget.FrameLayout
import app.tracking.request.ResponseTracker
import effect.element.ImageResource
import effectrender.EffectRenderer

/**
 * Plays one ImageResource for EffectPlayerView. The rendering is the image effect renderer's, which the stand-in
 * EffectRenderer (stubs/sdk) replaces: it reports the effect started, shown and ended.
 */
class ImgEffectView(context: Context) : FrameLayout(context), ResponseTracker<ImageResource> {
    private val renderer = EffectRenderer(this)
    private var listener: ResponseTracker.ResponseListener? = null

    override fun setListener(listener: ResponseTracker.ResponseListener?) {
        this.listener = listener
    }

    fun play(res: ImageResource) {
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
