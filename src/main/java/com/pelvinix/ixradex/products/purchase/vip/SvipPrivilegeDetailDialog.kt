/*
 * Shows a centred dialog, as wide as the screen and 380dp high, that pages sideways through the
 * benefits of one SVIP card and opens at a chosen benefit. show() puts the card index and start
 * position into the fragment arguments. onCreateView reads them back and starts collecting the
 * activity-scoped view model's popup state. Each Success state that contains the card index builds
 * a new pager adapter for that card's benefits. When a page's callback reports true, the dialog
 * closes.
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
import androidx.lifecycle.lifecycleScope
import app.logging2.AppLogger as AppLog
import app.marker.RetainedMarker
import app.svip.SvipViewModel
import app.ui.binding5.SvipPrivilegeDetailBinding
import util.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import recharge.SvipBenefit
import recharge.SvipState
import kotlin.math.abs

/**
 * SVIP权益详情弹窗
 * 横向滑动形式展示权益详情
 */
@RetainedMarker
class SvipPrivilegeDetailDialog : DialogFragment() {

    private var mCardIndex: Int = 0
    private var mDefaultPosition = 0
    private var _binding: SvipPrivilegeDetailBinding? = null
    private val mBinding get() = _binding!!
    private val mViewModel: SvipViewModel by activityViewModel()

    companion object {
        private val sTAG = SvipPrivilegeDetailDialog::class.java.simpleName
        private const val BUNDLE_KEY_CARD_INDEX = "svip_card_index"
        private const val BUNDLE_KEY_PRIVILEGE_POSITION = "svip_privilege_position"
        // Does nothing when the manager is null; the arguments are set before show() so that
        // initData can read them in onCreateView.
        fun show(fragmentManager: FragmentManager?, cardIndex: Int, position: Int) {
            if (fragmentManager == null) {
                return
            }
            val dialog = SvipPrivilegeDetailDialog()
            val bundle = Bundle().also {
                it.putInt(BUNDLE_KEY_CARD_INDEX, cardIndex)
                it.putInt(BUNDLE_KEY_PRIVILEGE_POSITION, position)
            }
            dialog.arguments = bundle
            dialog.show(fragmentManager, sTAG)
        }
    }

    private fun initData() {
        // When arguments or keys are missing, both values fall back to 0.
        mCardIndex = arguments?.getInt(BUNDLE_KEY_CARD_INDEX, 0) ?: 0
        mDefaultPosition = arguments?.getInt(BUNDLE_KEY_PRIVILEGE_POSITION, 0) ?: 0
        AppLog.logger().i(
            sTAG,
            "svip_center -> initData :: mCardIndex = $mCardIndex, mDefaultPosition = $mDefaultPosition"
        )
    }

    private fun initView() {
        initViewModel()
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.popupState.collect { popupState ->
                    if (popupState is SvipState.Success) {
                        launch(Dispatchers.Main) {
                            // A state whose card list is too short for the index is skipped. For
                            // example, index 3 with three cards does not touch the pager.
                            if (mCardIndex in popupState.svipList.indices) {
                                val privileges =
                                    popupState.svipList[mCardIndex].benefits ?: emptyList()
                                initViewPager(privileges)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initViewPager(privileges: List<SvipBenefit>) {
        mBinding.viewPager.apply {
            adapter = SvipPrivilegeDetailPagerAdapter(
                childFragmentManager,
                lifecycle,
                privileges.size,
                mCardIndex
            ) { hasPrivilege ->
                if (hasPrivilege == true) {
                    // The state-loss variant lets the callback close the dialog even after the
                    // host's state has been saved.
                    dismissAllowingStateLoss()
                }
            }
            if (privileges.isNotEmpty()) {
                // The pager's first child is its inner scrolling view, and it is only touched when
                // there are pages to show.
                getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
            }
            // A start page with neighbours on both sides keeps two pages offscreen when there are
            // more than two. Position 2 of five gives 2, position 0 of four gives 1, and a single
            // benefit keeps the default.
            if (mDefaultPosition != 0 && mDefaultPosition != privileges.lastIndex) {
                offscreenPageLimit = if (privileges.size > 2) 2 else 1
            } else if (privileges.size > 1) {
                offscreenPageLimit = 1
            }
            setPageTransformer { page, pos ->
                val scale = 0.87f.coerceAtLeast(1 - abs(pos))
                page.scaleX = scale
                page.scaleY = scale
            }
            setCurrentItem(mDefaultPosition)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setup runs only while the binding is null, so a repeated call reuses the view and starts
        // no second collector.
        if (_binding == null) {
            _binding = SvipPrivilegeDetailBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.apply {
                this.width = WindowManager.LayoutParams.MATCH_PARENT
                // The size is set in onStart, once the dialog window exists, and it replaces the
                // default wrap-content layout.
                this.height = DensityUtils.dpToPx(380)
                gravity = Gravity.CENTER
                setLayout(width, height)
            }
        }
    }
}
