package com.obrovan.core.effect.view.view.yyeva

import android.content.Context
import android.widget.FrameLayout
import app.tracking.request.ResponseTracker
import effect.element.YyevaResource
import effectrender.EffectRenderer

/**
 * Plays one YyevaResource for EffectPlayerView. The rendering is the YYEVA player's, which the stand-in
 * EffectRenderer (stubs/sdk) replaces: it reports the effect started, shown and ended.
 */
class YYevaView(context: Context) : FrameLayout(context), ResponseTracker<YyevaResource> {
    private val renderer = EffectRenderer(this)
    private var listener: ResponseTracker.ResponseListener? = null

    override fun setListener(listener: ResponseTracker.ResponseListener?) {
        this.listener = listener
    }

    fun play(res: YyevaResource) {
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
