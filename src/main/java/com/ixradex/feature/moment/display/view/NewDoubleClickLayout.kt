/*
 * Watches touches passing through this frame and reports confirmed single taps and double taps to
 * a ClickListener. A GestureDetector is fed from onInterceptTouchEvent, which always returns
 * false, so child views still get and handle every touch.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.moment.config.MomentFeature

/**
 * 识别单击和双击事件的布局
 */
class NewDoubleClickLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    FrameLayout(context, attrs) {

    private val logTag = NewDoubleClickLayout::class.java.simpleName

    /**
     * 手势识别监听事件
     */
    private var gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Runs on the second tap of a double tap and forwards that event to the listener.
        override fun onDoubleTap(e: MotionEvent): Boolean {

            MomentFeature.TAG.i(logTag, "onDoubleTap:: ")
            clickListener?.onDoubleClick(e)
            return super.onDoubleTap(e)
        }

        // GestureDetector calls this only when no second tap follows in time, so a double tap
        // never also reports a single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            MomentFeature.TAG.i(logTag, "onSingleTapConfirmed:: ")
            clickListener?.onSingleTap()
            return super.onSingleTapConfirmed(e)
        }
    })

    /**
     * Only events passing through interception reach the detector; a child that disallows
     * interception stops the detection.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        gestureDetector.onTouchEvent(ev)
        MomentFeature.TAG.i(logTag, "onInterceptTouchEvent:: ")
        // 只观察事件，不拦截
        return false
    }

    private var clickListener: ClickListener? = null

    /**
     * Overloads View.setOnClickListener by parameter type and replaces any listener set before.
     */
    fun setOnClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    interface ClickListener {

        fun onSingleTap()
        fun onDoubleClick(ev: MotionEvent)
    }
}
