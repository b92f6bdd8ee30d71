/*
 * Shows a modal confirmation with a message and two buttons, inflated from ButtonDialogBinding.
 * The optional labels replace the layout's button text only when they are non-null. onCreate sizes
 * the window and binds the clicks. Confirm runs onPositiveClick and then dismisses. Cancel runs
 * onNegativeClick, dismisses and reports the click to analytics. show() also reports each display
 * to analytics.
 */
package com.ixradex.feature.moment.common.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import dialogbinding.ButtonDialogBinding
import com.sensorsdata.analytics.android.autotrack.aop.DialogTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import util.DensityUtils
import util.ScreenUtils
import uikit.refresh.AnimationStyles
import ui.onViewClick

/**
 * 确认对话框
 */
class MomentConfirmDialog(
    //上下文
    activityContext: Context,
    //显示文案
    private val content: String,
    //确认按钮文案
    private val okText: String? = null,
    //取消按钮文案
    private val cancelText: String? = null,
    //确认点击处理事件
    private val onPositiveClick: () -> Unit,
    //取消点击处理事件
    private val onNegativeClick: () -> Unit,
) : AppCompatDialog(activityContext) {

    //ViewBinding
    private val binding by lazy { ButtonDialogBinding.inflate(layoutInflater) }

    //初始化数据
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window?.setWindowAnimations(AnimationStyles.windowAnimation)
        setContentView(binding.root)

        binding.messageText.text = content

        // A null label keeps whatever text the layout already defines for that button.
        okText?.let { binding.confirmButton.text = it }
        cancelText?.let { binding.cancelButton.text = it }

        window?.let { win ->
            val params = win.attributes
            // Leaves a 40dp margin on each side. For example, on a 1080px screen where 40dp is
            // 120px, the width is 1080 - 240 = 840px.
            params.width = (ScreenUtils.screenWidth - (DensityUtils.dp2px(40) * 2))
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win.attributes = params
            // A color value of 0 is fully transparent, so only the layout's own background is
            // visible.
            win.setBackgroundDrawable(ColorDrawable(0))
        }

        binding.cancelButton.onViewClick {
            dismiss()
        }

        binding.confirmButton.onViewClick {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            onPositiveClick.invoke()
            dismiss()
        }

        // 取消按钮的点击最终由此监听处理
        binding.cancelButton.setOnClickListener {
            onNegativeClick.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SensorsDataInstrumented
    override fun show() {
        super.show()
        // The show event is tracked only after super.show() has displayed the dialog.
        DialogTrackHelper.trackDialogShow(this)
    }
}
