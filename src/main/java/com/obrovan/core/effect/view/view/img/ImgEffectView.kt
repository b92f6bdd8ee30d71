package com.obrovan.core.effect.view.view.img

import android.content.Context
import com.obrovan.core.effect.view.view.RendererEffectView
import effect.element.ImageResource

/** Plays one ImageResource for EffectPlayerView, through the image effect renderer (a stand-in here). */
class ImgEffectView(context: Context) : RendererEffectView<ImageResource>(context)
