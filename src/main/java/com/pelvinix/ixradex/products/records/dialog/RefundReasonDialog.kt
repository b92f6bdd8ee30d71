/*
 * Shows the given text in a bottom-anchored, screen-wide dialog that closes from either its close
 * or its confirm button. onCreate sets the lazily inflated binding as content, then styles the
 * window, then wires the views. Both click handlers only call dismiss.
 */
package com.pelvinix.ixradex.products.records.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.obrovan.core.uikit.component.UiKitBaseDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.binding5.DialogActionBinding
import uikit.refresh.AnimationStyles

class RefundReasonDialog(private val activityContext: Context, private val content: String) :
    UiKitBaseDialog(activityContext) {

    /**
     * Inflated on first access; onCreate sets this same instance as content, so initView changes
     * the views that are actually shown.
     */
    val binding: DialogActionBinding by lazy {
        DialogActionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDialogStyle()
        initView()
    }

    private fun initView() {
        binding.titleText.text = content
        binding.closeButton.setOnClickListener {
            onCancelClick()
        }
        binding.confirmButton.setOnClickListener {
            onConfirmClick()
        }
    }

    private fun setDialogStyle() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // When the dialog has no window, all styling is skipped.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(AnimationStyles.dialog)
            val params = it.attributes
            // Full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, while the
            // height wraps the content.
            params.width = context.resources.displayMetrics.widthPixels
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back applies the edited width and height to the window.
            it.attributes = params
        }
    }

    @SensorsDataInstrumented
    fun onCancelClick() {
        dismiss()
    }

    @SensorsDataInstrumented
    fun onConfirmClick() {
        dismiss()
    }

}
