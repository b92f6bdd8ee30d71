/*
 * Marks a TextView selected on every window attach, since marquee scrolling needs the selected
 * state and RecyclerView reattaches recycled rows.
 */
package com.pelvinix.ixradex.feature.member.horor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 在RecyclerView中能够正常滚动从而显示走马灯textview
 *
 */
open class RecyclerMarqueeTextView @JvmOverloads constructor(context: Context,attrs:AttributeSet?= null,defStyleAttr:Int=0)
    :AppCompatTextView(context,attrs,defStyleAttr){

    private val selectRunnable= Runnable {
        isSelected=true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Posted so it runs after attachment finishes; removed on detach so a pending post cannot
        // fire afterwards.
        post(selectRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        removeCallbacks(selectRunnable)
    }

}
