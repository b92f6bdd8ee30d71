/*
 * Shows a list of images in the grid's children at their inflated positions, with no rearrangement
 * by count. setImages loads URL i into child i through ImageLoader with a placeholder and enables
 * that child. Its click reports position i to the listener set by setOnItemClickListener. Children
 * beyond the end of the list are disabled and their click listeners removed.
 */
package com.ixradex.feature.moment.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.CacheType
import app.image.ImageLoader
import app.image.ImageScaleType
import com.bumptech.glide.Glide
import app.ui.attrs.ImageDefaults
import dialogbinding.IconGridBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.DensityUtils

class MomentImageLayoutOne @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onItemClickListener: OnItemClickListener? = null

    private val binding = IconGridBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    fun setImages(imageUrls: List<String>?) {
        // A null list keeps whatever was shown before. An empty list disables every child.
        imageUrls ?: return

        // 遍历子视图，有图片的位置加载图片并可点击，多余的 View 清除点击并禁用
        for (i in 0 until binding.root.childCount) {
            // Every child of the root must be an ImageView, or this cast throws.
            val imageView = binding.root.getChildAt(i) as ImageView
            if (i < imageUrls.size) {
                ImageLoader.intoView(
                    imageView,
                    Glide.with(imageView).load(imageUrls[i]).placeholder(ImageDefaults.placeholder),
                    -1, false, DensityUtils.dp2px(8), 0f, ImageScaleType.AUTO, CacheType.AUTO
                )
                // Re-enabled in case a previous call with fewer URLs disabled this view.
                imageView.isEnabled = true
                imageView.setOnClickListener { view ->
                    onItemClickListener?.onItemClick(view, i)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            } else {
                imageView.setOnClickListener(null)
                imageView.isEnabled = false
            }
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
