/*
 * Shows a message dialog with no title and two buttons: cancel only dismisses, and OK runs
 * okCallback and then dismisses. The stored labels and the two content-description providers are
 * read once, in onCreate, so they only take effect if set before the first show. show also reports
 * the dialog to analytics.
 */
package com.pelvinix.setting.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.autotrack.aop.DialogTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.ReportItem
import viewext.onClick
import uikit.refresh.AnimationStyles
import util.DensityUtils
import util.ScreenUtils

/**
 * 提供两个按钮、一个message、无title的弹窗。
 */
class SettingsQuitEnsureDialog constructor(
    activityContext: Context,
    private val cancelText: String?,
    private var okText: String?,
) : AppCompatDialog(activityContext) {
    /** The settings screen's form: this dialog has no title view, so the content carries the message. */
    constructor(activity: Context, title: String?, content: String?, cancel: String? = activity.getString(android.R.string.cancel)) :
        this(activity, cancel, null) {
        // Reading binding here inflates the layout during construction, and onCreate later uses
        // the same views, so this content stays.
        binding.tvContent.text = content
    }

    var okCallback: (() -> Unit)? = null

    val okView: View get() = binding.tvOk

    fun onConfirm(callback: () -> Unit) {
        okCallback = callback
    }

    fun updateContent(text: String) {
        binding.tvContent.text = text
    }

    /**
     * The new label reaches the button through onCreate, which runs on the first show.
     */
    fun showWithConfirmText(text: String) {
        okText = text
        show()
    }

    var cancelDescriptionProvider: (() -> String?)? = null
    var injectOkContentDescription: (() -> String?)? = null

    /**
     * Writes the label straight to the view, unlike okText, which is applied in onCreate.
     */
    fun setOkText(text: String) {
        binding.tvOk.text = text
    }

    fun showMessage(text: String) {
        binding.tvContent.text = text
        show()
    }
    
    private val binding: ReportItem by lazy {
        ReportItem.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(AnimationStyles.dialogAnimation)
        setContentView(binding.root)
        window?.apply {
            val lp: WindowManager.LayoutParams = attributes
            // This uses the same 40dp side margin: 1080px minus 2 × 120px gives 840px when 40dp is
            // 120px.
            lp.width = ScreenUtils.screenWidth - DensityUtils.dp2px(40) * 2
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.tvCancel.text = cancelText
        // When okText is null, as the secondary constructor leaves it, the OK button shows no
        // text.
        binding.tvOk.text = okText
        binding.tvCancel.contentDescription = cancelDescriptionProvider?.invoke()
        // Cancel runs no callback and only closes the dialog.
        binding.tvCancel.onClick {
            dismiss()
        }
        binding.tvOk.contentDescription = injectOkContentDescription?.invoke()
        binding.tvOk.onClick {
            okCallback?.invoke()
            dismiss()
        }
        setCanceledOnTouchOutside(false)
    }

    @SensorsDataInstrumented
    override fun show() {
        super.show()
        DialogTrackHelper.trackDialogShow(this)
    }

}
