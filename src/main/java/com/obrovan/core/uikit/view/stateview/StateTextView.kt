package com.obrovan.core.uikit.view.stateview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A AppCompatTextView whose shape background takes a fill and an outline colour. */
open class StateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setNormalBackgroundColor(color: Int) = applyNormalBackgroundColor(color)

    fun setNormalStrokeColor(color: Int) = applyNormalStrokeColor(color)
}
