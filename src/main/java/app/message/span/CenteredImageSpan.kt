/*
 * Replaces ImageSpan's drawing so the drawable sits centered on the surrounding text; only draw is
 * overridden, so the span's measured size stays ImageSpan's own.
 */
package app.message.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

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
        val drawable: Drawable = drawable
        // Example: baseline y=100, ascent -40, descent 10 and bounds.bottom 30 give
        // (200+10-40)/2=85, minus 15, so the drawable's top lands at 70.
        val fontMetricsInt = paint.fontMetricsInt
        // Center the drawable vertically on the middle of the text's ascent/descent around the baseline
        val transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.bounds.bottom / 2
        // Save and restore keep the translate from shifting whatever is drawn after this span.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
