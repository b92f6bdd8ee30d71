/*
 * Shows a centered popup confirming a QuadaTix transfer, with the amount, a circular avatar and a
 * nickname taken from a QuadaTixTransSuccessUi. The companion show stores the data in the
 * arguments. On the first onCreateView the binding is inflated, initData reads the data back and
 * logs the amount, and initView fills the views and attaches the dismiss listeners. onStart styles
 * and sizes the window each time the dialog starts.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding5.QuadaTixTransSuccessBinding
import util.DensityUtils
import app.quadatix.QuadaTixTransSuccessUi
import image.loadUrlDrawableWithDefaults
import app.marker.RetainedMarker
import purchase.PurchaseFeature

@RetainedMarker
class QuadaTixTransSuccessDialog : DialogFragment() {

    private var _binding: QuadaTixTransSuccessBinding? = null
    /**
     * This non-null accessor throws if used before onCreateView sets _binding; every helper here
     * runs only after that point.
     */
    private val mBinding get() = _binding!!

    private var mBeansTransSuccessUiData: QuadaTixTransSuccessUi? = null

    /**
     * With no data the views keep their layout content; otherwise, for example, an amount of 1500
     * is shown as the text "1500".
     */
    private fun handleBeansTransSuccessUi() {
        mBinding.apply {
            mBeansTransSuccessUiData?.let { beansTransSuccessUi ->
                quadaTix.text = beansTransSuccessUi.amount.toString()
                goldCoinImageView.loadUrlDrawableWithDefaults(beansTransSuccessUi.avatarUrl, isCircle = true)
                nameTv.text = beansTransSuccessUi.nickname ?: ""
            }
        }
    }

    private fun initData() {
        // The typed getParcelable needs API 33; older versions use the deprecated overload, with
        // the result's type inferred from the field.
        mBeansTransSuccessUiData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BUNDLE_KEY_TRANS_SUCCESS_DATA, QuadaTixTransSuccessUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(BUNDLE_KEY_TRANS_SUCCESS_DATA)
        }
        PurchaseFeature.getPurchaseFeature().logVerbose(
            TAG,
            "gold_beans -> initData :: amount = ${mBeansTransSuccessUiData?.amount}"
        )
    }

    private fun initListener() {
        mBinding.apply {
            // Tapping clickView or the close icon dismisses the dialog, even after the host has
            // saved its state.
            clickView.setOnClickListener {
                dismissAllowingStateLoss()
            }
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        handleBeansTransSuccessUi()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            _binding = QuadaTixTransSuccessBinding.inflate(inflater, container, false)
            // initData must run before initView, because handleBeansTransSuccessUi reads the field
            // it sets; in the reverse order the views would stay unfilled.
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The transparent background lets the layout's shape show; width is 280 dp in pixels,
            // height wraps content, and the dialog is centered.
            window.attributes?.apply {
                width = DensityUtils.dpToPx(280)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                window.setLayout(
                    width,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    companion object {
        private val TAG = QuadaTixTransSuccessDialog::class.java.simpleName
        private const val BUNDLE_KEY_TRANS_SUCCESS_DATA = "trans_success_data"

        fun show(
            fragmentManager: FragmentManager?,
            uiData: QuadaTixTransSuccessUi?
        ) {
            @Suppress("NAME_SHADOWING")
            val fragmentManager = fragmentManager ?: return
            // Returns early when there is no manager or when a fragment with this tag is already
            // found, so a repeated call while one is present does nothing.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            QuadaTixTransSuccessDialog().apply {
                uiData?.let {
                    arguments = bundleOf(BUNDLE_KEY_TRANS_SUCCESS_DATA to it)
                }
            }.show(fragmentManager, TAG)
        }
    }
}
