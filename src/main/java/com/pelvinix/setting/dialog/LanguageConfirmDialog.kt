/*
 * Asks the user to confirm a switch to the given language, with cancel and OK buttons that each
 * run an optional callback and then dismiss. onCreate sizes the window, fills in the formatted
 * message and wires the buttons, and show also reports the dialog to analytics.
 */
package com.pelvinix.setting.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import app.i18n.ResourceHelper
import com.sensorsdata.analytics.android.autotrack.aop.DialogTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.GiftTabConfig
import viewext.onClick
import res.StringResources
import uikit.refresh.AnimationStyles
import util.DensityUtils
import util.ScreenUtils

class LanguageConfirmDialog(
    activityContext: Context,
    private val languageName: String,
) : AppCompatDialog(activityContext) {

    var okCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    private val binding: GiftTabConfig by lazy {
        GiftTabConfig.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(AnimationStyles.dialogAnimation)
        setContentView(binding.root)
        window?.apply {
            val lp: WindowManager.LayoutParams = attributes
            // This leaves a 40dp margin on each side: on a 1080px screen where 40dp is 120px, the
            // width is 1080 - 240 = 840px.
            lp.width = ScreenUtils.screenWidth - DensityUtils.dp2px(40) * 2
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val text = ResourceHelper.getFormattedStringForContext(context, StringResources.detailView, languageName)
        binding.tvContent.text = text
        // Callbacks are read at tap time, so they can be set even after show; if one is null, the
        // button just dismisses.
        binding.tvCancel.onClick {
            cancelCallback?.invoke()
            dismiss()
        }

        binding.tvOk.onClick {
            okCallback?.invoke()
            dismiss()
        }
        // A back press can still cancel the dialog, and it calls neither callback.
        setCanceledOnTouchOutside(false)
    }

    @SensorsDataInstrumented
    override fun show() {
        super.show()
        DialogTrackHelper.trackDialogShow(this)
    }
}
