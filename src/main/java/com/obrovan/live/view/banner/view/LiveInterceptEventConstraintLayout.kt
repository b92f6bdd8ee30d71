/*
 * A ConstraintLayout-based container that claims every touch event, so its child views never
 * receive touches.
 */
package com.obrovan.live.view.banner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout

class LiveInterceptEventConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : StateConstraintLayout(context,attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
