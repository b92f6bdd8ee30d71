/*
 * Shows a centered confirm/cancel dialog fragment whose title and description arrive through its
 * arguments. The static show checks the fragment manager for an existing instance and for saved
 * state. It then builds the arguments, turning nulls into empty strings, and stores the callback
 * in a field. onCreateView inflates the binding once, fills the texts and wires the buttons, and
 * onStart sizes the window. The remaining overrides forward lifecycle events to the Sensors
 * tracking helper. Only confirm invokes the callback, and always with true.
 */
package com.ixradex.feature.live.room.ui

import databinding.Dp

import app.text.StringUtils

import util.DensityUtils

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

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class LiveRoomCloseDialog : DialogFragment() {
    private var mBinding: Dp? = null
    /**
     * Set only by show() and not stored in the arguments, so an instance the system recreates has
     * none, and confirm then only dismisses.
     */
    private var mDismissListener: ((Boolean) -> Unit)? = null

    companion object {
        private const val BUNDLE_KEY_POPUP_TITLE = "popup_title"
        private const val BUNDLE_KEY_POPUP_DESC = "popup_desc"
        private const val TAG = "LiveRoomCloseDialog"

        fun show(
            fragmentManager: FragmentManager?,
            popupTitle: String?,
            popupDesc: String?,
            dismissListener: (Boolean) -> Unit
        ) {
            // A null fragment manager makes the call do nothing.
            if (fragmentManager != null) {
                val fragment = fragmentManager.findFragmentByTag(TAG)
                // Skip when a dialog with this tag is already added, or when its state is saved.
                if ((fragment == null || !fragment.isAdded) && !fragmentManager.isStateSaved) {
                    val dialogFragment = LiveRoomCloseDialog()
                    val bundle = Bundle()
                    bundle.putString(BUNDLE_KEY_POPUP_TITLE, popupTitle ?: "")
                    bundle.putString(BUNDLE_KEY_POPUP_DESC, popupDesc ?: "")
                    dialogFragment.arguments = bundle
                    dialogFragment.mDismissListener = dismissListener
                    dialogFragment.show(fragmentManager, TAG)
                }
            }
        }
    }

    private fun bindData() {
        val popupTitle = arguments?.getString(BUNDLE_KEY_POPUP_TITLE)
        val popupDesc = arguments?.getString(BUNDLE_KEY_POPUP_DESC)
        mBinding?.run {
            // A blank or null title leaves the layout's own title text in place; the description
            // is always overwritten, with empty text for null.
            if (!StringUtils.isBlankOrNull(popupTitle)) {
                this.titleText.setText(popupTitle ?: "")
            }

            this.descText.setText(popupDesc ?: "")
        }
    }

    private fun initListener() {
        mBinding?.run {
            // Cancel dismisses without calling the callback, so the caller gets no signal on
            // cancel.
            this.cancelButton.setOnClickListener {
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            this.confirmButton.setOnClickListener {
                // Dismisses before invoking the callback; the allowing-state-loss variant lets
                // this run even after the host's state was saved.
                dismissAllowingStateLoss()
                // 直播房间关闭框点击确认按钮
                mDismissListener?.invoke(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun initView() {
        bindData()
        initListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and binds only when no binding exists; onDestroyView clears it, so a recreated
        // view is inflated and bound again.
        if (mBinding == null) {
            mBinding = Dp.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        // The transparent window background leaves the layout to draw its own background. The
        // width is 280 passed through DensityUtils.dpToPx and the height wraps content. setLayout
        // applies the same size as the attributes.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.run {
                val width = DensityUtils.dpToPx(280)
                this.width = width
                this.height = WindowManager.LayoutParams.WRAP_CONTENT
                this.gravity = Gravity.CENTER
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
