package com.ixradex.feature.moment.display.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Follow button of a moment card. The card's adapter decides when it shows and what a tap does.
 */
class MomentFollowBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (text.isNullOrEmpty()) {
            text = "Follow"
        }
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF4F8A"))
    }
}
