package com.obrovan.core.effect.view.view.yyeva

import android.content.Context
import com.obrovan.core.effect.view.view.RendererEffectView
import effect.element.YyevaResource

/** Plays one YyevaResource for EffectPlayerView, through the YYEVA player (a stand-in here). */
class YYevaView(context: Context) : RendererEffectView<YyevaResource>(context)
