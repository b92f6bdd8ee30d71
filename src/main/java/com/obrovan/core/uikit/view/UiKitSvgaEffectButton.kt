package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A button showing the icon of its state (selected or normal) with an SVGA effect over it. A tap
 * goes to effectButtonListener, plays the bound effect, and onEnd follows clickBackMillis later.
 */
class UiKitSvgaEffectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface EffectButtonListener {
        fun onClick(view: View)

        fun onEnd()
    }

    var effectButtonListener: EffectButtonListener? = null

    /** Time from a tap to onEnd, in milliseconds. */
    var clickBackMillis: Long = 0

    private val icon = ImageView(context)
    private val effect = UiKitSVGAImageView(context).apply { mLoops = 1 }
    private var svgaName: String? = null

    init {
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(effect, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { view ->
            effectButtonListener?.onClick(view)
            svgaName?.let { effect.playSvga(it, null) }
            postDelayed({ effectButtonListener?.onEnd() }, clickBackMillis)
        }
    }

    fun bindState(selected: Boolean, selectedRes: Int, normalRes: Int, svgaName: String? = null) {
        isSelected = selected
        this.svgaName = svgaName
        icon.setImageResource(if (selected) selectedRes else normalRes)
    }

    /** Plays the bound effect; start and end are the sizes it grows between. */
    fun playAnimation(start: Int, end: Int) {
        effect.layoutParams = LayoutParams(end, end)
        effect.playSvga(svgaName, null)
    }
}
