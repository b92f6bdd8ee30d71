/*
 * Fills a triangle whose base spans the view's full top edge and whose tip is at the bottom
 * centre, in a fixed opaque dark grey.
 */
package com.obrovan.core.uikit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** The kit's triangle: the pointer under a tip bubble, pointing down, in the bubble's colour. */
class UiKitTriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF424242.toInt() }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on each draw so it follows size changes. Without reset, every draw
        // would append another triangle.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width / 2f, height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
