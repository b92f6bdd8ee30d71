package com.obrovan.core.liveroom.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows the gold a lucky gift won ("+N"), its text growing from one size to another. */
class LuckyGoldNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var animator: ValueAnimator? = null

    /** Shows +number, its size going from startSize to endSize (sp) over duration ms. */
    fun showNumberView(number: Int, startSize: Int, endSize: Int, duration: Long) {
        text = "+$number"
        animator?.cancel()
        animator = ValueAnimator.ofFloat(startSize.toFloat(), endSize.toFloat()).apply {
            this.duration = duration
            addUpdateListener { textSize = it.animatedValue as Float }
            start()
        }
    }
}
