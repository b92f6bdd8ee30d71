/*
 * The dialog shows a fixed-width card whose only exit is a confirm button that closes it. Back
 * presses and outside taps are turned off.
 */
package com.ixradex.feature.live.jalredex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.obrovan.core.uikit.component.UiKitBaseDialog
import util.DensityUtils
import dialogbinding.DialogLive1v1RemindRechargeBinding
import uikit.refresh.AnimationStyles
import viewclick.setClickListener

class Live1v1RemindRechargeDialog(activityContext: Context) : UiKitBaseDialog(activityContext) {

    interface Listener

    private val binding by lazy { DialogLive1v1RemindRechargeBinding.inflate(layoutInflater) }

    // 没有设置入口，始终为 null
    val listener: Listener?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(AnimationStyles.dialog)
        setContentView(binding.root)
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = DensityUtils.dp(280)
            // Width is fixed at 280 dp, and the height follows the content.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bindConfirmButton()
        setCanceledOnTouchOutside(false)
        // With both turned off, the confirm button is the only way to close the dialog.
        setCancelable(false)
    }

    private fun bindConfirmButton() {
        binding.btnConfirm.setClickListener {
            listener
            dismiss()
        }
    }
}
