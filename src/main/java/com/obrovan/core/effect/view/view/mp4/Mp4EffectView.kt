package com.obrovan.core.effect.view.view.mp4

import android.content.Context
import com.obrovan.core.effect.view.view.RendererEffectView
import effect.element.Mp4EffectResource

/** Plays one Mp4EffectResource for EffectPlayerView, through the alpha-mp4 player (a stand-in here). */
class Mp4EffectView(context: Context) : RendererEffectView<Mp4EffectResource>(context) {
    private var resize = false

    /** The video keeps its own aspect ratio inside the view when resize is on. */
    fun setResize(resize: Boolean) {
        this.resize = resize
    }
}
