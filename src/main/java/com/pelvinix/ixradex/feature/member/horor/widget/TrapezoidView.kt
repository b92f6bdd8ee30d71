/*
 * Fills an isosceles trapezoid with a full-width top edge and a bottom edge about 0.657 of the
 * width, rebuilt in onSizeChanged and drawn in onDraw; setBackgroundColor recolors the fill
 * instead of the view background.
 */
package com.pelvinix.ixradex.feature.member.horor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 梯形View
 *
 */
class TrapezoidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //梯形路径
    private var path = Path()

    //填充颜色
    private var fillColor=Color.parseColor("#FFE063")
    private val paint=Paint().apply {
        isAntiAlias=true
        color=this@TrapezoidView.fillColor
    }

    override fun onDraw(canvas: Canvas) {
        //绘制路径
        canvas.drawPath(path,paint)

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width=width*1.0f
        val height=height*1.0f

        //底边相对顶边每侧内缩的距离
        val offsetWidth=(width-width*0.65714F)/2

        path.reset()
        path.moveTo(0f,0f)
        path.lineTo(width,0f)
        path.lineTo(width-offsetWidth,height)
        path.lineTo(offsetWidth*1,height)
        path.lineTo(0f,0f)
    }

    /**
     * Skips super, so the View's own background is left as it was.
     */
    override fun setBackgroundColor(color: Int) {
        fillColor=color
        paint.color=color
        invalidate()
    }
}
