/*
 * Draws an ImageSpan's drawable centred vertically on the line's glyph box instead of sitting it
 * on the baseline.
 */
package app.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(
    drawableRes: Drawable
) : ImageSpan(drawableRes) {

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val fm = paint.getFontMetricsInt()
        // The glyph box midpoint is (y + descent + y + ascent) / 2, from which half the drawable's
        // height is subtracted. For example, y=100, ascent=-40 and descent=10 give 85; a bounds
        // bottom of 24 then gives 73.
        val transY: Int = (((y + fm.descent + y + fm.ascent) / 2
                - d.bounds.bottom / 2))

        canvas.save()
        canvas.translate(x, transY.toFloat()) // 绘制图片位置
        d.draw(canvas)
        canvas.restore()
    }

}
