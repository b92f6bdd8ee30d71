/*
 * An image span that draws its drawable vertically centred on the text instead of sitting on the
 * baseline.
 */
package app.text.span2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

internal class CenteredDrawableSpan(drawableRes: Drawable) : ImageSpan(drawableRes) {
    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val b = drawable
        val fm = paint.fontMetricsInt
        // 将图片垂直居中于文字
        val transY = (y + fm.descent + (y + fm.ascent)) / 2 - b.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
