/*
 * Confirmation dialog that shows a given text and calls one of two callbacks, each followed by
 * dismissal, from its OK and cancel views; it sizes its window after the content is set.
 */
package com.ixradex.member_common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import util.DensityUtils
import memberbinding.MemberCommonBinding
import uikit.refresh.AnimationStyles
import viewclick.setClickHandler
import util.screenWidth

class MemberCommonDialog(
    activityContext: Context,
    private val content: String,
    private val onPositiveClick: () -> Unit,
    private val onNegativeClick: () -> Unit) :
    AppCompatDialog(activityContext) {
    private val binding by lazy { MemberCommonBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setWindowAnimations(AnimationStyles.windowAnimation)
        setContentView(binding.root)

        binding.tvContent.text = content

        window?.run {
            val lp = attributes
            // Leaves dpToPx(40) on each side; if that returns 120 px, a 1080 px screen gives an
            // 840 px dialog.
            lp.width = screenWidth - DensityUtils.dpToPx(40) * 2
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lp
            // A transparent window background lets only the layout's own background show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.tvCancel.setClickHandler { dismiss() }
        binding.tvOk.setClickHandler {
            onPositiveClick()
            dismiss()
        }
        // This listener on tvCancel calls onNegativeClick before dismissing.
        binding.tvCancel.setOnClickListener {
            onNegativeClick()
            dismiss()
        }
    }
}
