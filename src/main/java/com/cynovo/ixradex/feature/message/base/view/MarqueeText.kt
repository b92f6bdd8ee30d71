/*
 * Single-line TextView that scrolls its text as a marquee and tells a listener once per selection,
 * after an estimated first pass, how long it waited. Each setSelected(true) cancels any pending
 * callback, measures how far the text overflows its padded width, turns that into a delay kept
 * within 5 to 15 seconds and posts the callback; detaching from the window cancels it.
 */
package com.cynovo.ixradex.feature.message.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import util.DensityUtils

/**
 * 跑马灯 TextView，第一次滚动完成后回调监听器
 */
class MarqueeText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyle) {

    private val tag = "MarqueeText"

    private var scrollSpeed: Int = 30 // 滚速 每s移动 x dp
    private var currentDelay: Long = 0 // 跑动时长

    // 启动延迟
    private val minDelay: Long = 5000 // 等于5s，实际可能稍大
    private val maxDelay: Long = 15000 // 等于15s，实际可能稍大

    private var onFirstCompleteListener: OnMarqueeCompleteListener? = null

    /**
     * Passes the delay it was posted with, so the listener gets the value setSelected computed.
     */
    private val scrollRunnable = Runnable {
        // 第1次滚动完成
        onFirstCompleteListener?.onComplete(currentDelay)
    }

    init {
        setSingleLine()
        this.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A repeat limit of -1 keeps the marquee looping without end.
        this.marqueeRepeatLimit = -1 // 一直循环 marquee_forever
    }

    /**
     * 测量文字宽度
     */
    private fun measureTextWidth(): Int {
        val correctText = text.toString()
        return paint.measureText(correctText).toInt()
    }

    /**
     * 获取有效区域宽度，即控件设置的宽度 减去 左右的padding
     */
    private fun getValidWidth(): Int {
        return width - paddingStart - paddingEnd
    }

    override fun onDetachedFromWindow() {
        // Drops a pending callback so the listener is not called after the view leaves the window.
        removeCallbacks(scrollRunnable)

        super.onDetachedFromWindow()
    }

    fun setOnMarqueeFirstCompleteListener(listener: OnMarqueeCompleteListener?) {
        this.onFirstCompleteListener = listener
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            removeCallbacks(scrollRunnable)

            val textWidth = measureTextWidth()
            val validWidth = getValidWidth()
            // Overflow in pixels; zero or less means the text already fits and gets the fixed
            // minimum delay.
            val marqueeWidth = textWidth - validWidth
            Log.e(
                tag,
                "textWidth :: $textWidth ,validWidth :: $validWidth ,marqueeWidth :: $marqueeWidth"
            )
            if (marqueeWidth > 0) {
                // 动态计算，seconds屏/走完
                var time = (marqueeWidth * 1.0f / DensityUtils.toDp(scrollSpeed) * 1000).toLong()
                if (time >= minDelay) {
                    time = time.coerceAtMost(maxDelay)
                } else {
                    time = minDelay
                }
                currentDelay = time
                postDelayed(scrollRunnable, currentDelay)
            } else {
                currentDelay = minDelay
                postDelayed(scrollRunnable, currentDelay)
            }
        }
    }

    /**
     * marquee 监听器
     */
    fun interface OnMarqueeCompleteListener {
        /**
         * @param delay 第一次完成marquee消耗的时间，以毫秒为单位
         */
        fun onComplete(delay: Long)
    }
}
