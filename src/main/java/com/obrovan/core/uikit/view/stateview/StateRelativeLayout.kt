package com.obrovan.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout whose shape background takes a fill and an outline colour. */
open class StateRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun setNormalBackgroundColor(color: Int) = applyNormalBackgroundColor(color)

    fun setNormalStrokeColor(color: Int) = applyNormalStrokeColor(color)
}
