/*
 * Shows a centered dialog, 280dp wide with a transparent background, that explains SVIP progress.
 * The companion show() builds the dialog, attaches an optional description as an argument and
 * shows it under TAG. On first view creation, a non-blank description replaces the layout's
 * default text. Both the confirm and the close button dismiss the dialog, allowing state loss.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import databinding.SvipProgressDescBinding
import app.text.StringUtils
import util.DensityUtils

class SvipProgressDescriptionDialog : DialogFragment() {
    private var _binding: SvipProgressDescBinding? = null
    private val mBinding: SvipProgressDescBinding
        get() = checkNotNull(_binding)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated only once and never cleared, so initView runs once per dialog
        // instance.
        if (_binding == null) {
            _binding = SvipProgressDescBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 280dp converted to pixels by DensityUtils and the height wraps its
            // content; setLayout applies both to the window.
            w.attributes?.apply {
                width = DensityUtils.dp(280)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }?.let { w.setLayout(it.width, it.height) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The background is already made transparent when the dialog is created, and onStart sets
        // it again along with the size.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun initView() {
        initDescView()
        initListener()
    }

    private fun initDescView() {
        val dec = arguments?.getString(BUNDLE_KEY_PROGRESS_DESC)
        // A null or blank description leaves the text defined in the layout.
        if (!StringUtils.isBlankOrNull(dec)) {
            mBinding.descText.text = dec
        }
    }

    private fun initListener() {
        mBinding.confirmButton.setOnClickListener {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // host's state has been saved.
            dismissAllowingStateLoss()
        }

        mBinding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private val TAG = SvipProgressDescriptionDialog::class.java.simpleName

        private const val BUNDLE_KEY_PROGRESS_DESC = "svip_progress_dec"

        fun show(fm: FragmentManager?, desc: String? = null): SvipProgressDescriptionDialog? {
            // Without a FragmentManager, nothing is shown and the caller gets null.
            if (fm == null) {
                return null
            }

            val dialog = SvipProgressDescriptionDialog()
            // A null desc leaves the arguments unset, so initDescView reads null and keeps the
            // default text.
            if (desc != null) {
                dialog.arguments = Bundle().also { it.putString(BUNDLE_KEY_PROGRESS_DESC, desc) }
            }

            dialog.show(fm, TAG)
            return dialog
        }
    }
}
