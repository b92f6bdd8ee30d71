/*
 * Shows a centered dialog of fixed width with a description and two buttons, and lets an optional
 * callback decide whether a press closes it. The companion show puts the optional description into
 * the arguments and shows the dialog. onCreateView inflates the layout once, then fills the text
 * and wires both clicks. The click handlers read mListener only when a click happens, so a
 * listener set with setListener right after show still takes effect.
 */
package com.ixradex.feature.live.matchmaking.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.state.DualTextBinding
import click.setOnViewClick
import app.text.StringUtils
import util.DensityUtils

class MatchingEndDialog : DialogFragment() {

    private var _binding: DualTextBinding? = null
    /**
     * Non-null access to the binding; it is valid only after onCreateView has inflated it, and
     * before that the !! throws.
     */
    private val mBinding: DualTextBinding get() = _binding!!

    // Returns true when the dialog should be dismissed; the argument tells whether confirm was clicked.
    private var mListener: ((Boolean) -> Boolean)? = null

    companion object {
        private val TAG = MatchingEndDialog::class.java.simpleName
        private const val BUNDLE_MATCHING_END_DIALOG_DATA = "matching_end_dialog_data"

        fun show(fragmentManager: FragmentManager?, desc: String? = null): MatchingEndDialog? {
            // With no FragmentManager, nothing is shown and the caller gets null instead of an
            // instance to attach a listener to.
            if (fragmentManager == null) return null
            return MatchingEndDialog().apply {
                if (desc != null) {
                    // When desc is null, no arguments Bundle is set, so initDescView reads null
                    // and leaves the layout's text unchanged.
                    arguments = Bundle().apply { putString(BUNDLE_MATCHING_END_DIALOG_DATA, desc) }
                }
            }.also { it.show(fragmentManager, TAG) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window background is made transparent here and again in onStart, so only the
            // layout's own background shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.apply {
                val width = DensityUtils.dp(280)
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.width = width
                this.height = height
                this.gravity = Gravity.CENTER
                // setLayout applies the 280 dp width and the wrap-content height to the window;
                // onStart runs each time the dialog starts, so the size is reapplied then.
                setLayout(width, height)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is built and initView runs only once per instance; a later onCreateView call
        // returns the same root without rewiring the listeners.
        if (_binding == null) {
            _binding = DualTextBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initDescView()
        initListener()
    }

    private fun initDescView() {
        val desc = arguments?.getString(BUNDLE_MATCHING_END_DIALOG_DATA)
        if (!StringUtils.isEmpty(desc)) {
            // Only a description that passes the StringUtils.isEmpty check replaces thirdText's
            // text from the layout.
            mBinding.thirdText.text = desc
        }
    }

    private fun initListener() {
        mBinding.apply {
            firstText.setOnClickListener { view ->
                if (mListener?.invoke(false) != false) {
                    // Closes the dialog even if the host's state has already been saved.
                    dismissAllowingStateLoss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            matchingEndDialogConfirm.setOnViewClick {
                if (mListener?.invoke(true) != false) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * The listener lives only in this field, so an instance the system recreates has none, and
     * both buttons then just close the dialog.
     */
    fun setListener(listener: (Boolean) -> Boolean) {
        mListener = listener
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each instrumented override calls super first and then passes the event to Sensors Data's
        // FragmentTrackHelper.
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

/**
 * Treats the binding's secondText as the confirm button used in initListener.
 */
private val DualTextBinding.matchingEndDialogConfirm get() = secondText
