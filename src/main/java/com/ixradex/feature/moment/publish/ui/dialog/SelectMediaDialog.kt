/*
 * A bottom-anchored, full-width dialog offering two media choices and a close button. A caller
 * registers a MediaChoiceListener through the chainable setListener, then shows the dialog.
 * onCreate inflates the binding, styles the window and wires the clicks. Each option click
 * notifies the listener with this dialog and then dismisses. The close button dismisses without
 * notifying. Because setCancelable(false) is set, back presses and outside taps do not close it.
 */
package com.ixradex.feature.moment.publish.ui.dialog

import app.moment.binding.SelectMediaBinding
import res.DrawableRes
import uikit.refresh.AnimationStyles
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import com.obrovan.core.uikit.component.UiKitBaseDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@UiKitBaseDialog.PopupType("发布动态选择媒体弹窗")
class SelectMediaDialog(private val context: Context) : UiKitBaseDialog(context) {

    private val tag = SelectMediaDialog::class.java.simpleName

    private var _binding: SelectMediaBinding? = null

    /**
     * A non-null accessor that is valid only after onCreate has inflated the layout; any earlier
     * access throws.
     */
    private val binding: SelectMediaBinding
        get() = _binding!!

    /**
     * When this is null, option clicks just dismiss the dialog.
     */
    private var listener: MediaChoiceListener? = null

    interface MediaChoiceListener {
        fun onFirstOption(dialog: Dialog)
        fun onSecondOption(dialog: Dialog)
    }

    fun setListener(listener: MediaChoiceListener?): SelectMediaDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = SelectMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDialogStyle()
        setCancelable(false)
        initView()
    }

    private fun initView() {
        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.firstOptionView.setOnClickListener(::onFirstOptionClick)
        binding.secondOptionView.setOnClickListener(::onSecondOptionClick)
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        this.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onFirstOptionClick(view: View) {
        // The listener runs before dismiss, so it receives the dialog while it is still showing.
        listener?.onFirstOption(this)
        this.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSecondOptionClick(view: View) {
        listener?.onSecondOption(this)
        this.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun setDialogStyle() {
        // When there is no window, styling is skipped and the platform defaults stay.
        val window: Window? = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(AnimationStyles.AnimBottom)
            val lp: WindowManager.LayoutParams = window.attributes
            // The width is set to the screen's pixel width so the sheet spans edge to edge. The
            // transparent background lets the layout's own shape show.
            lp.width = context.resources.displayMetrics.widthPixels
            window.attributes = lp
            window.setBackgroundDrawable(
                ResourcesCompat.getDrawable(context.resources, DrawableRes.transparent_bg, null)
            )
        }
    }
}
