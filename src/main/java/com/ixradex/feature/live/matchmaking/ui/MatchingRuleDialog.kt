/*
 * Shows a centered dialog of fixed width with a transparent background, one text and a close icon.
 * The companion show creates the dialog, stores an optional description in its arguments and shows
 * it with the class's simple name as tag. Because show returns nothing, callers keep no handle on
 * the instance. onCreateView inflates the layout once, sets the description and makes the icon
 * close the dialog.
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
import app.ui.state.StatsBinding
import app.text.StringUtils
import util.DensityUtils

class MatchingRuleDialog : DialogFragment() {

    companion object {
        private val TAG = MatchingRuleDialog::class.java.simpleName
        private const val BUNDLE_MATCHING_RULE_DIALOG_DATA = "matching_rule_dialog_data"

        fun show(fragmentManager: FragmentManager?, desc: String? = null) {
            // With a null FragmentManager, nothing is shown and the caller gets no sign of it.
            if (fragmentManager == null) return
            MatchingRuleDialog().apply {
                if (desc != null) {
                    // Arguments are set before show so that onCreateView can read them; a null
                    // desc leaves the arguments null.
                    arguments = Bundle().apply { putString(BUNDLE_MATCHING_RULE_DIALOG_DATA, desc) }
                }
            }.also { it.show(fragmentManager, TAG) }
        }
    }

    private var _binding: StatsBinding? = null
    private val mBinding: StatsBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Transparent here and again in onStart, so only the layout's own background is
            // visible.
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
                // Applies the 280 dp width and the wrap-content height each time the dialog
                // starts.
                setLayout(width, height)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and listener wiring happen once per instance; a later onCreateView call reuses
        // the same root.
        if (_binding == null) {
            _binding = StatsBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initDescView()
        initListener()
    }

    private fun initDescView() {
        val desc = arguments?.getString(BUNDLE_MATCHING_RULE_DIALOG_DATA)
        if (!StringUtils.isEmpty(desc)) {
            // Only a description that passes the StringUtils.isEmpty check replaces firstText's
            // text from the layout.
            mBinding.firstText.text = desc
        }
    }

    private fun initListener() {
        mBinding.icon.setOnClickListener { view ->
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each instrumented override calls super and then hands the event to Sensors Data's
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
