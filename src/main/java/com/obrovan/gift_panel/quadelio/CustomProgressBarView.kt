/*
 * Draws only an arc stroke. Setting progress redraws it, and each draw recomputes the arc's bounds
 * from the view's current size.
 */
package com.obrovan.gift_panel.quadelio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top; progress is the filled angle in degrees (0 to 360). */
class CustomProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = 0xFFFEDB43.toInt()
    }
    private val bounds = RectF()

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the path, so an inset of half its width keeps the 3dp ring
        // inside the view; at density 3 the inset is 4.5px.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, -90f, progress, false, paint)
    }
}
