/*
 * A read-only dialog that shows a report's time, reason and evidence images. onCreate sets window
 * features before content, then routes both close views to dismiss. showEvidence fills the views
 * and shows the dialog. Back presses and outside touches are disabled, so only those two views
 * close it.
 */
package com.cynovo.ixradex.feaure.member.report.dialog

import app.list.adapters.ImagePreviewAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.obrovan.core.uikit.component.UiKitBaseDialog
import ui.binding2.PlaylistBinding
import o.a_2
import res.Drawables
import resources.Styles
import util.DensityUtils

class ReportEvidenceDialog(
    private val activityContext: Context,
) : UiKitBaseDialog(activityContext) {

    /**
     * Being lazy, the binding used by showEvidence and by onCreate is the same inflated instance,
     * whichever touches it first.
     */
    val binding by lazy { PlaylistBinding.inflate(layoutInflater) }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDoneClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        configureWindow()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.coverImage.setOnClickListener { onCloseClick(it) }
        binding.artistText.setOnClickListener { onDoneClick(it) }

        applyDialogSize()
        applyWindowAnimations()
    }

    /**
     * Views are filled before super.show(), so the first frame already shows the given data.
     */
    fun showEvidence(time: String, reason: String, images: List<String>) {
        val adapter = ImagePreviewAdapter(activityContext, images)
        binding.itemList.adapter = adapter
        // The count shown is whatever itemCount the adapter reports for the given paths.
        binding.durationText.text = adapter.itemCount.toString()
        binding.countText.text = reason
        binding.dateText.text = time
        super.show()
    }

    // 设置窗口属性
    private fun configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        )
    }

    // 设置弹窗大小
    private fun applyDialogSize() {
        // Here the cancel flags are set in the sizing step, which onCreate runs after content is
        // attached.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val wl = window?.attributes
        wl?.width = DensityUtils.dpToPx(280)
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wl
        window?.setBackgroundDrawable(
            a_2.b(activityContext, Drawables.dialogBackground)
        )
    }

    // 设置窗口动画
    private fun applyWindowAnimations() {
        window?.setWindowAnimations(Styles.dialogAnimation)
    }

}
