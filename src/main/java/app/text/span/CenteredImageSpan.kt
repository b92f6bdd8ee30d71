/*
 * Draws its drawable centred between the font's ascent and descent lines around the baseline y.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 垂直居中显示的ImageSpan
 */
class CenteredImageSpan(drawableRes: Drawable) : ImageSpan(drawableRes) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val b = drawable
        val fm = paint.fontMetricsInt
        // Takes the midpoint of the ascent and descent lines, minus half of bounds.bottom. For
        // example, y 100, ascent -40 and descent 10 give 85, and with bounds.bottom 30 the
        // drawable is moved to 70.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
