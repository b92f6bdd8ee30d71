/*
 * Strokes a rounded-rectangle outline around a ConstraintLayout, leaving an opening arrowWidth
 * wide centred on the top edge. onSizeChanged rebuilds the path for each new size and onDraw
 * strokes it; color and opening width come from XML or from dp defaults.
 */
package com.pelvinix.ixradex.feature.member.horor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.AttrIdTable
import util.DensityUtils

/**
 * 顶部一箭头的约束布局
 *
 */
class TopArrowConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {


    companion object{
        //圆角半径
        private val CORNER_RADIUS=DensityUtils.dpToPx(8)
        //描边粗细
        private val STROKE_WIDTH=DensityUtils.dpToPx(1).toFloat()
    }

    //描边颜色
    var strokeColor= Color.parseColor("#846056")

    //箭头宽度
    var arrowWidth=DensityUtils.dpToPx(35).toFloat()

    init {
        // ViewGroups skip onDraw unless this flag is cleared, so without it the outline never
        // appears.
        setWillNotDraw(false)

        val typedArray = context.obtainStyledAttributes(attrs, AttrIdTable.TopArrowConstraintLayout)
        strokeColor=typedArray.getColor(AttrIdTable.TopArrowConstraintLayout_strokeColor, strokeColor)
        arrowWidth= typedArray.getDimension(AttrIdTable.TopArrowConstraintLayout_arrowWidth,arrowWidth)
        typedArray.recycle()
    }

    //箭头路径
    private val arrowPath=Path()

    //描边画笔
    private val arrowPaint= Paint().apply {
        isAntiAlias=true
        strokeWidth=STROKE_WIDTH
        // Field initializers run in declaration order after the init block, so the paint gets the
        // XML color; assigning strokeColor later does not change the paint.
        color= strokeColor
        style=Paint.Style.STROKE
    }

    /**
     * Children are drawn afterwards in dispatchDraw, so they cover the outline where they overlap.
     */
    override fun onDraw(canvas: Canvas) {
        //绘制路径
        canvas.drawPath(arrowPath,arrowPaint)

        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width=width.toFloat()
        val height=height.toFloat()

        //从箭头右端点(中心点+箭头宽度/2)开始绘制
        arrowPath.reset()
        // Every coordinate is inset by STROKE_WIDTH so the stroke, centred on the path, stays
        // inside the view bounds.
        arrowPath.moveTo(width/2+arrowWidth /2,STROKE_WIDTH)

        arrowPath.lineTo(width-CORNER_RADIUS- STROKE_WIDTH,STROKE_WIDTH)
        // A quadratic curve with its control point on the corner rounds it with CORNER_RADIUS.
        arrowPath.quadTo(width- STROKE_WIDTH,STROKE_WIDTH,width- STROKE_WIDTH,CORNER_RADIUS+ STROKE_WIDTH)
        arrowPath.lineTo(width- STROKE_WIDTH,height-CORNER_RADIUS- STROKE_WIDTH)
        arrowPath.quadTo(width- STROKE_WIDTH,height- STROKE_WIDTH,width-CORNER_RADIUS- STROKE_WIDTH,height- STROKE_WIDTH)
        arrowPath.lineTo(CORNER_RADIUS+ STROKE_WIDTH,height- STROKE_WIDTH)
        arrowPath.quadTo(STROKE_WIDTH,height- STROKE_WIDTH,STROKE_WIDTH,height-CORNER_RADIUS- STROKE_WIDTH)
        arrowPath.lineTo(STROKE_WIDTH,CORNER_RADIUS+ STROKE_WIDTH)
        arrowPath.quadTo(STROKE_WIDTH,STROKE_WIDTH,CORNER_RADIUS+ STROKE_WIDTH,STROKE_WIDTH)
        // The path is left open: with width 300px and arrowWidth 105px it starts at x=202.5 and
        // ends at x=97.5 plus the stroke, leaving the top gap.
        arrowPath.lineTo(width/2-arrowWidth /2+ STROKE_WIDTH,STROKE_WIDTH)
    }
}
