package com.obrovan.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A AppCompatButton whose shape background takes a fill and an outline colour. */
open class StateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    fun setNormalBackgroundColor(color: Int) = applyNormalBackgroundColor(color)

    fun setNormalStrokeColor(color: Int) = applyNormalStrokeColor(color)
}
