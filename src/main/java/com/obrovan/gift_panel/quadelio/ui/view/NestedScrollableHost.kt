/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, per gesture, whether the pager
 * may take the touch stream from it. The host never intercepts by itself. onInterceptTouchEvent
 * only toggles requestDisallowInterceptTouchEvent on the parent, which passes the request up
 * through the ancestors. The choice depends on the child's scroll range along the pager's
 * orientation.
 */
package com.obrovan.gift_panel.quadelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class NestedScrollableHost(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * direction is the pager orientation: 0 is horizontal and 1 is vertical. A positive delta,
     * with the finger moving right or down, asks whether the child can scroll toward its start
     * (-1).
     */
    private fun canChildScroll(direction: Int, delta: Float): Boolean {
        val direction1 = -Math.signum(delta).toInt()
        return when (direction) {
            0 -> child?.canScrollHorizontally(direction1) ?: false
            1 -> child?.canScrollVertically(direction1) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val viewPager = parentViewPager ?: return
        val orientation =
                viewPager.orientation

        // If the child cannot scroll either way along the pager's axis, default touch handling is
        // left alone.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - downX
            val dy = e.y - downY
            val isVpHorizontal = orientation == 0
            // Movement along the pager's axis counts half, so the pager only wins clear swipes
            val scaledDx = Math.abs(dx) * (if (isVpHorizontal) 0.5f else 1f)
            val scaledDy = Math.abs(dy) * (if (isVpHorizontal) 1f else 0.5f)

            if (Math.abs(scaledDx) > touchSlop || Math.abs(scaledDy) > touchSlop) {
                // Example with a horizontal pager: dx 40 and dy 30 scale to 20 and 30. The gesture
                // counts as crosswise, so the ancestors are allowed to intercept.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's axis the child keeps the gesture while it can still scroll
                    // that way. At its edge the pager takes over.
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }
}
