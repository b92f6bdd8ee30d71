package com.obrovan.core.effect.view.view.compose

import android.content.Context
import com.obrovan.core.effect.view.view.RendererEffectView
import effect.element.ComposeRes

/** Plays one ComposeRes for EffectPlayerView, through the composed-effect renderer (a stand-in here). */
class ComposeEffectView(context: Context) : RendererEffectView<ComposeRes>(context)
