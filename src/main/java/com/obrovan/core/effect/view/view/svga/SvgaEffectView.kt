package com.obrovan.core.effect.view.view.svga

import android.content.Context
import com.obrovan.core.effect.view.view.RendererEffectView
import effect.element.SvgaResource

/** Plays one SvgaResource for EffectPlayerView, through the SVGA player (a stand-in here). */
class SvgaEffectView(context: Context) : RendererEffectView<SvgaResource>(context)
