package com.obrovan.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A AppCompatImageView whose shape background takes a fill and an outline colour. */
open class StateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setNormalBackgroundColor(color: Int) = applyNormalBackgroundColor(color)

    fun setNormalStrokeColor(color: Int) = applyNormalStrokeColor(color)
}
