/*
 * Strokes one circle centred in the view. Its width follows the view width, and setColor redraws
 * it at once.
 */
package com.obrovan.core.uikit.view.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The halo behind an avatar: a ring in the colour that [setColor] gives. */
class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is a sixteenth of the width, and the radius gives up half of it so the ring
        // stays inside the view. A 64 px square gives a 4 px stroke and a radius of 30.
        paint.strokeWidth = width / 16f
        canvas.drawCircle(width / 2f, height / 2f, (minOf(width, height) - paint.strokeWidth) / 2f, paint)
    }
}
