/*
 * Shows a list of images in the fixed children of one ConstraintLayout and rearranges those same
 * children according to the image count. setImages clones a ConstraintSet from a layout chosen by
 * the list size and applies it. It then fills the children by index: child i loads URL i through
 * ImageLoader with a placeholder and reports clicks as position i. The remaining children are
 * disabled. The click listener is read at click time, so it may be set before or after setImages.
 */
package com.ixradex.feature.moment.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.image.CacheType
import app.image.ImageLoader
import app.image.ImageScaleType
import com.bumptech.glide.Glide
import app.ui.attrs.GiftTabConfig
import app.ui.attrs.ImageDefaults
import dialogbinding.IconGridBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.DensityUtils

class MomentImageLayout @JvmOverloads constructor(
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
        // A null list leaves the previous layout, images and listeners as they are.
        imageUrls ?: return
        val constraintSet = ConstraintSet()

        // 根据图片数量选择不同的布局，其余数量与 8~9 张使用同一布局
        when (imageUrls.size) {
            // For example, three URLs select the GiftTabConfig.onProfileClick constraint set.
            1 -> constraintSet.clone(context, GiftTabConfig.onEnterRoomClick)
            2 -> constraintSet.clone(context, GiftTabConfig.sensorTag)
            3 -> constraintSet.clone(context, GiftTabConfig.onProfileClick)
            4 -> constraintSet.clone(context, GiftTabConfig.items)
            in 5..6 -> constraintSet.clone(context, GiftTabConfig.onSayHiClick)
            in 8..9 -> constraintSet.clone(context, GiftTabConfig.onChatClick)
            else -> constraintSet.clone(context, GiftTabConfig.onChatClick)
        }
        // Applying the set to the root repositions its existing children. No views are added or
        // removed.
        constraintSet.applyTo(binding.root)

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
                // Re-enabled because an earlier call with fewer images may have disabled this
                // view.
                imageView.isEnabled = true
                imageView.setOnClickListener { view ->
                    onItemClickListener?.onItemClick(view, i)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            } else {
                // Clearing the listener stops a reused view from reporting clicks for an image it
                // no longer shows.
                imageView.setOnClickListener(null)
                imageView.isEnabled = false
            }
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
