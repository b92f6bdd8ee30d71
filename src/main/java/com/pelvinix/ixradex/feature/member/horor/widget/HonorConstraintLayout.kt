/*
 * Sizes a ConstraintLayout so its height is the width measure spec's size times widthRatio, with
 * widthRatio read once from XML at construction and defaulting to 1.
 */
package com.pelvinix.ixradex.feature.member.horor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.AttrIdTable

/**
 * 高度等于父宽度乘 widthRatio
 */
class HonorConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //父容器宽度比例(高度在父宽度基础上=父宽度乘神一个比例)
    var widthRatio: Float = 1.0F

    init {
        // A missing width_ratio attribute keeps the 1.0 default, which gives a square layout.
        val typedArray = context.obtainStyledAttributes(attrs, AttrIdTable.HonorConstraintLayout)
        widthRatio =
            typedArray.getFloat(AttrIdTable.HonorConstraintLayout_width_ratio, widthRatio)
        typedArray.recycle()
    }

    /**
     * The incoming height spec is ignored; e.g. a 360px width with ratio 0.5 yields an EXACTLY
     * 180px height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(widthMeasureSpec) * widthRatio).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

}
