/*
 * Shows a payment-failure popup filled from a PayFailedPopupUi passed through the fragment
 * arguments. The companion show stores the data under BUNDLE_KEY_POPUP_DATA. On the first
 * onCreateView the binding is inflated and initView runs: bindData reads the data back,
 * handleFirstRechargePopupUi fills the texts, and initListener wires the dismiss actions. onStart
 * sizes and styles the window each time the dialog starts.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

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
import app.ui.binding5.PayFailedHintBinding
import util.DensityUtils
import app.i18n.ResourceHelper
import recharge.PayFailedPopupUi
import app.res.StringIds
import app.text.isNullOrBlankOrNull

class PayFailedHintDialog : DialogFragment() {
    /**
     * Inflated only on the first onCreateView; later calls return the same root view without
     * binding the data again.
     */
    private var mBinding: PayFailedHintBinding? = null

    private fun bindData() {

        // The class-typed getParcelable exists from API 33, so older versions use the deprecated
        // untyped overload and cast the result.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BUNDLE_KEY_POPUP_DATA, PayFailedPopupUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(BUNDLE_KEY_POPUP_DATA) as PayFailedPopupUi?
        }

        handleFirstRechargePopupUi(data)
    }

    private fun handleFirstRechargePopupUi(data: PayFailedPopupUi?) {
        mBinding?.apply {
            // Title, description and button each replace the layout's text only when
            // isNullOrBlankOrNull reports false; otherwise the layout text stays.
            if(!data?.title.isNullOrBlankOrNull()){
                tvTitle.text = data?.title ?: ""
            }
            // A blank subtitle falls back to the payFailedDefaultSubtitle string, which is null
            // when there is no activity; tvSubtitle is made visible only if the chosen text passes
            // the check.
            val subTitleText = if (data?.subtitle.isNullOrBlankOrNull()) {
                activity?.let {
                    ResourceHelper.getStringForContext(it, StringIds.payFailedDefaultSubtitle)
                }
            } else {
                data?.subtitle
            }
            if(!subTitleText.isNullOrBlankOrNull()){
                tvSubtitle.visibility = View.VISIBLE
                tvSubtitle.text = subTitleText ?: ""
            }
            if(!data?.desc.isNullOrBlankOrNull()){
                tvContent.text = data?.desc ?: ""
            } else {
                // Without a description, the navigate-to-profile and refresh hints are shown, each
                // only when its string resolves to non-blank text.
                val navigateToProfile = activity?.let {
                    ResourceHelper.getStringForContext(
                        it,
                        StringIds.payFailedNavigateToProfile
                    )
                }
                if(!navigateToProfile.isNullOrBlankOrNull()){
                    tvNavigateToProfile.visibility = View.VISIBLE
                }
                val refresh = activity?.let {
                    ResourceHelper.getStringForContext(
                        it,
                        StringIds.payFailedRefresh
                    )
                }
                if(!refresh.isNullOrBlankOrNull()){
                    tvRefresh.visibility = View.VISIBLE
                }
            }
            if(!data?.button.isNullOrBlankOrNull()){
                tvButton.text = data?.button ?: ""
            }
        }
    }

    private fun initListener() {
        mBinding?.apply {
            // The state-loss variant lets either tap dismiss even after the host's state was
            // saved.
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            tvButton.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        bindData()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mBinding == null) {
            mBinding = PayFailedHintBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the layout's own shape show; width is 280 dp converted
        // to pixels, height wraps content, and the dialog is centered.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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
        // Touches outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        private const val TAG = "FirstRechargeDialog"
        private const val BUNDLE_KEY_POPUP_DATA = "popup_data"

        fun show(fragmentManager: FragmentManager?, data: PayFailedPopupUi?) {
            // Returns early when there is no manager, when a dialog with TAG is already added, or
            // when the manager's state is saved, since showing then would throw.
            val fm = fragmentManager ?: return
            val curDialog = fm.findFragmentByTag(TAG)
            if (curDialog != null && curDialog.isAdded) return
            if (fm.isStateSaved) return
            PayFailedHintDialog().apply {
                // With null data no arguments are set, so the title and button keep layout text,
                // the subtitle uses the default string and both hints appear.
                data?.let { popupData ->
                    arguments = bundleOf(BUNDLE_KEY_POPUP_DATA to popupData)
                }
            }.show(fm, TAG)
        }
    }
}
