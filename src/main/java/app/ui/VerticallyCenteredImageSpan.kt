/*
 * Image span whose draw override shifts the drawable so its centre sits halfway between the line's
 * ascent and descent; sizing is left to ImageSpan.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticallyCenteredImageSpan : ImageSpan {
    constructor(drawableRes: Drawable) : super(drawableRes)
    @Suppress("DEPRECATION")
    constructor(context: Context, bitmap: Bitmap) : super(context, bitmap)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        val metrics = paint.fontMetricsInt
        // Centre the drawable on the middle of the text line rather than on its baseline.
        val yPosition = (y + metrics.descent + y + metrics.ascent) / 2 - drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, yPosition.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
