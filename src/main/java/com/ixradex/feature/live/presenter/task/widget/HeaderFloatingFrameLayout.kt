package com.ixradex.feature.live.presenter.task.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A row of overlapping round avatar heads (the users of a task entry). A click anywhere on it
 * calls the header click; with animation the row floats up and down, with mosaic the avatars are
 * loaded at a few pixels so that they show as a mosaic.
 */
class HeaderFloatingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    class HeaderFloatingBean(val avatarUrl: String? = null)

    private var floatAnimator: ObjectAnimator? = null

    fun bindAvatars(list: List<HeaderFloatingBean>, animation: Boolean = false, mosaic: Boolean = false) {
        removeAllViews()
        val size = (28 * resources.displayMetrics.density).toInt()
        list.forEachIndexed { index, bean ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.START)
            params.marginStart = index * size * 2 / 3
            addView(image, params)
            if (!bean.avatarUrl.isNullOrBlank()) {
                var request = Glide.with(image).load(bean.avatarUrl).circleCrop()
                if (mosaic) request = request.override(8)
                request.into(image)
            }
        }
        floatAnimator?.cancel()
        floatAnimator = null
        translationY = 0f
        if (animation && list.isNotEmpty()) {
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -size / 6f, 0f).apply {
                duration = 1600
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    fun setOnHeaderClick(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }

    /** A long press removes the row (the caller hides it and turns its reminder off). */
    fun setOnRemove(onRemove: () -> Unit) {
        setOnLongClickListener { onRemove(); true }
    }

    override fun onDetachedFromWindow() {
        floatAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
