package com.obrovan.core.effect.view.view

import android.content.Context
import android.widget.FrameLayout
import app.tracking.request.ResponseTracker
import effect.element.EffectRes
import effectrender.EffectRenderer

/**
 * Plays one effect resource for EffectPlayerView. The rendering is the effect kind's player, which the
 * stand-in EffectRenderer (stubs/sdk) replaces: it reports the effect started, shown and ended.
 */
open class RendererEffectView<T : EffectRes>(context: Context) : FrameLayout(context), ResponseTracker<T> {
    private val renderer = EffectRenderer(this)
    private var listener: ResponseTracker.ResponseListener? = null

    override fun setListener(listener: ResponseTracker.ResponseListener?) {
        this.listener = listener
    }

    fun play(res: T) {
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
