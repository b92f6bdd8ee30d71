/*
 * Shows a fixed-size, non-cancelable dialog with a report's title, text and time, plus buttons
 * that run caller-supplied callbacks or open ReportRuleActivity. Callers set evidenceAction and
 * contactUsAction, then call bindAndShow, which fills the views and shows the dialog. The first
 * show runs onCreate, which configures the window, sets the same binding root as content and
 * applies size, background and animations.
 */
package com.cynovo.ixradex.feaure.member.report.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import com.cynovo.ixradex.feaure.member.report.ReportRuleActivity
import com.obrovan.core.uikit.component.UiKitBaseDialog
import ui.binding2.RoomCardBinding
import viewclick.setClickListener
import app.model.report.ReportedBean
import o.a_2
import res.DrawableRes
import res.WindowAnimRes
import util.DensityUtils

class ReportedDialog(
    private val activityContext: Activity,
) : UiKitBaseDialog(activityContext) {

    /**
     * Lazy, so bindAndShow can fill the views before the first show triggers onCreate; both then
     * work on this one inflated layout.
     */
    val binding: RoomCardBinding by lazy {
        RoomCardBinding.inflate(layoutInflater)
    }
    var evidenceAction: () -> Unit = {}

    var contactUsAction: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before any content is added to the window.
        setupWindow()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        applyWindowLayout()
        applyWindowAnimations()
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        // With back presses and outside taps both disabled, only leftIcon or caller code can close
        // the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun setupViews() = with(binding) {
        leftIcon.setOnClickListener {
            dismiss()
        }
    }

    private fun applyWindowLayout() {
        window?.attributes?.apply {
            width = DensityUtils.dpToPx(280)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Written back so the window applies the changed width and height.
            window?.attributes = this
        }
        window?.setBackgroundDrawable(
            a_2.b(activityContext, DrawableRes.dialogBackground)
        )
    }

    private fun applyWindowAnimations() {
        window?.setWindowAnimations(WindowAnimRes.windowAnimations)
    }

    fun bindAndShow(
        bean: ReportedBean
    ) = with(binding) {
        // The lambdas read the action properties at click time, so actions reassigned after
        // bindAndShow still take effect.
        tvContactUs.setClickListener {
            contactUsAction.invoke()
        }
        tvEvidence.setClickListener {
            evidenceAction.invoke()
        }
        ivViewRules.setClickListener {
            Intent(activityContext, ReportRuleActivity::class.java).apply {
                putExtra("rule_close_able", true)

                activityContext.startActivity(this)
            }
        }

        ivViewRules.isVisible = bean.ruleBtn

        timeText.text = bean.title
        statusText.text = bean.text
        labelText.text = bean.time


        super.show()
    }
}
