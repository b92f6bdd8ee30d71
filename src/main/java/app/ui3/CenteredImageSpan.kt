/*
 * Draws an inline drawable so its vertical middle sits on the midpoint between the text's ascent
 * and descent, not on the baseline.
 */
package app.ui3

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
        val drawable: Drawable = getDrawable()
        val fontMetricsInt: Paint.FontMetricsInt = paint.getFontMetricsInt()

        // 计算垂直居中位置
        val textCenter = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2
        // Half height comes from the bounds' bottom, assuming the top is 0; e.g. ascent -30,
        // descent 8 and baseline y 100 give center 89, and a 40px image (half 20) is drawn from
        // 69.
        val drawableHeightHalf = drawable.getBounds().bottom / 2
        val translateY = textCenter - drawableHeightHalf

        canvas.save()
        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

}
