package com.obrovan.core.liveroom.ui.weidget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class InterceptEventConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Takes every touch event so child views never receive it
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Returning true from ACTION_DOWN onward sends each gesture to this layout's own
        // onTouchEvent instead.
        return true
    }
}
