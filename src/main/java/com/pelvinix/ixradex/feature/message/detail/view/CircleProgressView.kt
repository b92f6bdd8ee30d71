/*
 * Draws a ring inside the view's bounds. The first pass is a full circle in
 * backgroundProgressColor, and the second is an arc in progressColor that starts at the top and
 * sweeps clockwise by the fraction held in progress. Assigning progress invalidates the view, so
 * each change is redrawn.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import util.DensityUtils

class CircleProgressView(context: Context?, attrs: AttributeSet) : View(context, attrs) {
    var progressColor = Color.parseColor("#ff0000")
    var backgroundProgressColor = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var cap = Paint.Cap.ROUND
    private var strokeWidth = DensityUtils.dpToPx(4f)
    /**
     * The arcs are inset by half the stroke width because a stroke is centred on its path, which
     * keeps the whole ring inside the rectangle.
     */
    private var inset = strokeWidth / 2
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        paint.color = progressColor
        paint.strokeWidth = strokeWidth
        paint.strokeCap = cap
        paint.style = Paint.Style.STROKE
    }

    fun setStrokeCap(cap: Paint.Cap) {
        this.cap = cap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw background arc
        paint.color = backgroundProgressColor
        canvas.drawArc(
            left + inset, top + inset,
            right - inset, bottom - inset,
            0f, 360f, false, paint
        )

        // Draw progress arc
        paint.color = progressColor
        // Starting at -90° puts the start at 12 o'clock. For example, progress 0.25 gives a sweep
        // of 90°, ending at 3 o'clock, and 1 closes the circle.
        canvas.drawArc(
            left + inset, top + inset,
            right - inset, bottom - inset,
            -90f, 360 * progress, false, paint
        )
    }
}
