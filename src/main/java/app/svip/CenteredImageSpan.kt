/*
 * Draws an ImageSpan's drawable so its vertical middle lines up with the middle of the surrounding
 * text line.
 */
package app.svip

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 自定义 ImageSpan，实现图片与文本的垂直居中对齐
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
        val drawable = drawable
        canvas.save()

        // 计算文本的基线位置和高度
        val fontMetrics = paint.fontMetricsInt
        // The text centre is the baseline plus half of ascent plus descent, and half the drawable
        // height is subtracted; e.g. y=100, ascent=-40, descent=10 and bounds.bottom=20 give
        // 85-10=75, so the image spans 75 to 95.
        val transY = (y + y + fontMetrics.descent + fontMetrics.ascent) / 2 - drawable.bounds.bottom / 2

        // 移动画布到计算出的垂直居中的位置
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        // Restoring undoes the translate, so later drawing on the same canvas is not shifted.
        canvas.restore()
    }
}
