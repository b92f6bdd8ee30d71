/*
 * Shows a dialog describing a ban that cannot be cancelled and has a fixed width, and routes its
 * buttons to contact, evidence and logout actions. Callers use showBannedInfo, which fills the
 * lazily inflated binding and wires the clicks before calling show. The first show runs onCreate,
 * which sets up the window before the content is added, then sizes it and applies the background
 * and animations. Logout is left to the caller's callback, which receives this dialog.
 */
package com.pelvinix.ixradex.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import click.setOnViewClick
import com.ixradex.feature.foundation.bean.BannedInfo
import com.cynovo.ixradex.feaure.member.report.dialog.ReportEvidenceDialog
import com.obrovan.core.uikit.component.UiKitBaseDialog
import androidx.core.content.ContextCompat as DrawableResources
import router.Router
import uikit.R
import util.DensityUtils
import app.ui.binding2.CardItemBinding

class BannedDialog(private val activityContext: Context) : UiKitBaseDialog(activityContext) {
    /**
     * Inflated on first access, so showBannedInfo can fill views before onCreate attaches the root
     * as content.
     */
    val binding: CardItemBinding by lazy { CardItemBinding.inflate(layoutInflater) }

    fun showBannedInfo(bean: BannedInfo, memberId: String?, loginOut: (Dialog) -> Unit) {
        binding.labelOne.text = bean.time
        binding.labelTwo.text = bean.text
        binding.labelThree.text = bean.title

        binding.imageRight.visibility = View.GONE

        binding.tvContactUs.setOnViewClick {
            Router.enterText(
                "/report/banned_contact",
                "report_id" to bean.reportId,
                "member_id" to memberId
            )
        }

        binding.tvEvidence.setOnViewClick {
            // Null evidence fields fall back to empty values, so the evidence dialog never gets
            // null.
            ReportEvidenceDialog(activityContext).showEvidence(
                bean.illegalTime ?: "", bean.reason ?: "", bean.image ?: emptyList()
            )
        }

        // Both buttons hand this dialog to the logout callback
        binding.imageLeft.setOnClickListener {
            loginOut(this)
        }

        binding.actionText.setOnClickListener {
            loginOut(this)
        }

        // Called last, so every label and listener is set before the window first appears.
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must come before content is added, so window setup runs before
        // setContentView.
        setupWindow()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.imageLeft.visibility = View.INVISIBLE

        applyWindowLayout()
        applyWindowAnimations()
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCanceledOnTouchOutside(false)
        // Neither back presses nor outside touches dismiss it, so it stays until code dismisses
        // it, for example the logout callback through the dialog it receives.
        setCancelable(false)
    }

    private fun applyWindowLayout() {
        window?.attributes?.apply {
            // The width is fixed at 280 dp converted to pixels and the height follows the content;
            // the changed attributes are assigned back to the window.
            width = DensityUtils.dp2px(280)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }?.also { window?.attributes = it }

        val drawable = DrawableResources.getDrawable(activityContext, R.drawable.dialog_public_bg)
        window?.setBackgroundDrawable(drawable)
    }

    private fun applyWindowAnimations() {
        window?.setWindowAnimations(R.style.UiKitDialogAnimation)
    }
}
