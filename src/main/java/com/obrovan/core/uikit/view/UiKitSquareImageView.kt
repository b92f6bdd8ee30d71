package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet

/** The kit's square image view: as tall as it is wide (the moment thumbnails of the member card). */
class UiKitSquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UikitImageView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
