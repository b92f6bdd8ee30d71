/*
 * Draws a horizontal bar that fills from left to right over a given time in milliseconds. start()
 * resets the counter and posts a repeating runnable to the view every 20 ms. Each tick adds 20 to
 * elapsed and redraws, and onDraw fills a share of the width equal to elapsed/total. Detaching
 * from the window removes any pending tick.
 */
package com.pelvinix.feature.face.check.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private var total: Long = 0
    private var elapsed: Long = 0

    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#FFD8D8D8")
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint().apply {
        color = Color.parseColor("#FF00BF7F")
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val tickInterval = 20L
    private val tickRunnable = Runnable { tick() }

    /**
     * Cancels any pending tick first, so two tick chains never run at once.
     */
    fun start(total: Long) {
        cancelTick()
        this.total = total
        elapsed = 0
        scheduleTick()
    }

    fun scheduleTick() {
        postDelayed(tickRunnable, tickInterval)
    }

    fun cancelTick() {
        removeCallbacks(tickRunnable)
    }

    override fun onDetachedFromWindow() {
        cancelTick()
        super.onDetachedFromWindow()
    }

    /**
     * 更新进度
     */
    private fun tick() {
        if (total > 0) {
            elapsed += tickInterval
            invalidate()
            // For a total of 1000 the chain runs 50 ticks and stops when elapsed reaches 1000. A
            // total of 0 or less stops at once and draws nothing.
            if (elapsed < total) {
                scheduleTick()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val canvas = canvas ?: return
        if (total > 0) {
            //画底色
            canvas.drawColor(backgroundPaint.color)
            // Width is the share elapsed/total; for example, 500 of 1000 on a 300px view gives
            // 150px.
            val currentWidth = width * (elapsed * 1.0f / total)
            val currentHeight = height

            canvas.drawRect(0f, 0f, currentWidth, currentHeight.toFloat(), progressPaint)
        }
    }

}
