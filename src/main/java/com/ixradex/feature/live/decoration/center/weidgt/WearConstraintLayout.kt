/*
 * Measures as a ConstraintLayout whose height comes from its width, not from the parent's height
 * spec.
 */
package com.ixradex.feature.live.decoration.center.weidgt

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class WearConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {


    // Height is fixed to 1.35 times the measured width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getSize ignores the mode, so an UNSPECIFIED width of 0 gives an exact height of 0. A
        // width of 200 px gives 270 px, and toInt truncates any fraction.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            (width * 1.35F).toInt(), MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
