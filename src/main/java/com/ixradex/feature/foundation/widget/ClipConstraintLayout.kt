/*
 * Clips this layout's own drawing and all of its children to a rounded rectangle. onSizeChanged
 * rebuilds the outline path from the current size and cornerRadius, and draw applies that path
 * around the whole drawing pass.
 */
package com.ixradex.feature.foundation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.foundation.R

/**
 * 能根据角度(cornerRadius)设置自身形状的 ConstraintLayout
 */
open class ClipConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    // 圆角
    private var cornerRadius = 30f

    // 用于裁剪的路径
    private val clipPath = Path()

    /**
     * Clearing the will-not-draw flag makes the framework call the overridden draw for this
     * ViewGroup, and the clip depends on that call.
     */
    init {
        // 允许 ViewGroup 自己绘制内容
        setWillNotDraw(false)
        // 1. 读取属性值
        val a = context.obtainStyledAttributes(attrs, R.styleable.ClipConstraintLayout)
        // cornerRadius is read from the cornerRadius attribute in pixels and stays 30 when the
        // attribute is absent.
        cornerRadius = a.getDimension(R.styleable.ClipConstraintLayout_cornerRadius, cornerRadius)
        a.recycle()
    }

    /**
     * 更新裁切路径
     */
    private fun updateClipPath() {
        clipPath.reset()
        val width = width
        val height = height
        // 从上边中点开始，顺时针
        clipPath.moveTo(width * 0.5f, 0f)
        // Each corner is a quadratic curve whose control point is the corner itself. For example,
        // with width 400 and radius 30 the top edge runs from (200,0) to (370,0) and then bends to
        // (400,30).
        clipPath.lineTo(1f * width - cornerRadius, 0f)
        clipPath.quadTo(1f * width, 0f, 1f * width, cornerRadius)
        clipPath.lineTo(1f * width, 1f * height - cornerRadius)
        clipPath.quadTo(1f * width, 1f * height, 1f * width - cornerRadius, 1f * height)
        clipPath.lineTo(cornerRadius, 1f * height)
        clipPath.quadTo(0f, 1f * height, 0f, height - cornerRadius)
        clipPath.lineTo(0f, cornerRadius)
        clipPath.quadTo(0f, 0f, cornerRadius, 0f)
        clipPath.lineTo(0.5f * width, 0f)
    }

    // 在 draw 中裁剪，使自身内容与子 View 一起被裁剪
    override fun draw(canvas: Canvas) {
        // save and restore keep the clip inside this drawing pass.
        canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }
}
