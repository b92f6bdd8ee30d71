/*
 * Shows a fixed-size popup that asks the user to turn on system notifications. It has a close
 * image and a button that runs openCallback before dismissing. Layout, animation and window size
 * are all applied in onCreate after super.onCreate, using a binding that is inflated lazily on
 * first access.
 */
package com.pelvinix.ixradex.feature.home.recommend.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.databinding.CardViewBinding
import com.obrovan.core.uikit.component.UiKitBaseDialog
import util.DensityUtils
import util.screenWidth
import uikit.refresh.AnimationStyles
import click.setOnClick

/**
 * 下载注册引导开系统通知权限弹窗
 */
@UiKitBaseDialog.PopupType(value = "下载注册引导开系统通知权限弹窗")
class NotificationTurnOnTipDialog(activityContext: Context) :
    UiKitBaseDialog(activityContext) {

    private val binding: CardViewBinding by lazy {
        CardViewBinding.inflate(layoutInflater)
    }

    var openCallback: (()->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(AnimationStyles.DIALOG_WINDOW_ANIMATION)
        setContentView(binding.root)
        window?.apply {
            attributes = attributes.apply {
                // Leaves 40dp on each side. Example: if 40dp is 120px on a 1080px-wide screen, the
                // width is 1080 - 240 = 840px. The height is fixed at 272dp.
                width = screenWidth - DensityUtils.dpToPx(40) * 2
                height = DensityUtils.dpToPx(272)
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.imageTwo.setOnClick {
            dismiss()
        }
        binding.button.setOnClick {
            // openCallback may be null, in which case the button only dismisses. When set, it runs
            // before dismiss.
            openCallback?.invoke()
            dismiss()
        }
        // Touches outside the popup do not close it; only the two click handlers above dismiss it
        // from within this class.
        setCanceledOnTouchOutside(false)
    }
}
