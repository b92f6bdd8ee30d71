/*
 * Dialog for sending a gift to unlock. showGiftDialog fills in the icon, count and label, wires
 * the two buttons and then shows the dialog. onCreate then makes the window transparent and
 * dimmed, sets its size and attaches the same binding root.
 */
package com.pelvinix.ixradex.feature.message.detail.dialog

import app.binding4.StateImageBinding
import app.image.ImageLoader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.obrovan.core.uikit.component.UiKitBaseDialog

import res.R

import util.DensityUtils

/**
 * 解锁礼物弹窗
 */
class Message1v1UnlockGiftDialog(activityContext: Context) :
    UiKitBaseDialog(activityContext) {
    /**
     * Inflated on first access, which happens inside showGiftDialog before show. onCreate
     * therefore attaches the view that is already filled.
     */
    val binding: StateImageBinding by lazy {
        StateImageBinding.inflate(layoutInflater)
    }

    /**
     * 设置数据并显示
     */
    fun showGiftDialog(
        giftIcon: String,
        count: Int,
        label: String?,
        sendClick: () -> Unit, // 赠送点击
    ) {
        ImageLoader.loadUrlDrawable(binding.image, giftIcon)
        binding.let {
            it.labelThird.text = "$count"
            it.labelSecond.text = label
            // The send button runs the caller's callback and then closes; iconSecond only closes.
            it.iconFirst.setOnClickListener {
                sendClick.invoke()
                dismiss()
            }
            it.iconSecond.setOnClickListener {
                dismiss()
            }
        }
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            // 去除dialog系统默认背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 开启背景变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setCanceledOnTouchOutside(true)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 点击外部可关闭
        setCanceledOnTouchOutside(true)
        window?.apply {
            // 获取当前窗口布局
            val params: WindowManager.LayoutParams? = attributes
            // 设置宽度
            params?.width = DensityUtils.dpToPx(300)
            // 设置高度
            params?.height = DensityUtils.dpToPx(360)
            attributes = params
            // 添加动画
            setWindowAnimations(R.style.menu_top_bottom_alpha_anim)
        }
    }
}
