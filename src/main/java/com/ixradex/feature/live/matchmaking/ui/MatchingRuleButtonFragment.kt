/*
 * Shows a rule button that opens MatchingRuleDialog on click, and may also open it automatically
 * the first time the view is built. Two KeyValueStore entries decide the automatic opening: the
 * time value stored at the last show, and a running show count. Every show, automatic or clicked,
 * goes through showMatchingRuleDialog, which updates both entries.
 */
package com.ixradex.feature.live.matchmaking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.state.IconTextBinding
import app.logging2.LogManager
import click.setOnViewClick
import storage.KeyValueStore
import utils.DateFormatUtil

class MatchingRuleButtonFragment : Fragment() {

    private val TAG = MatchingRuleButtonFragment::class.java.simpleName

    private var _binding: IconTextBinding? = null
    private val mBinding: IconTextBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            _binding = IconTextBinding.inflate(inflater, container, false)
            // initView runs once per binding, so the automatic check happens only on this
            // instance's first view creation.
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initShowRuleDialog()
        initListener()
    }

    // Shows the rule dialog automatically unless it was already shown for the current time value
    // or has been shown three times.
    private fun initShowRuleDialog() {
        // These key strings are repeated in showMatchingRuleDialog and must stay identical there,
        // or the checks read different entries than the ones written.
        val key = "matching_rule_dialog_time"
        val prefTime = KeyValueStore.getInstance().getString(key)
        val currTime = DateFormatUtil.getCurrentDate()

        LogManager.getLogger().v(TAG, "matching_rule -> initShowRuleDialog :: currTime = $currTime, prefTime = $prefTime")

        // An equal value means the dialog was already shown for this time value. A different
        // value, including the case where nothing is stored yet, moves on to the count check.
        if (prefTime == currTime) {
            return
        }

        val key2 = "matching_rule_dialog_days"
        val prefDays = KeyValueStore.getInstance().getInt(key2, 0)

        LogManager.getLogger().v(TAG, "matching_rule -> initShowRuleDialog :: prefDays = $prefDays")

        // Example: with a count of 2 and a new time value, the dialog shows and 3 is stored; from
        // then on, this check returns early for every new value.
        if (prefDays >= 3) {
            return
        }

        showMatchingRuleDialog()
    }

    private fun initListener() {
        // A click always shows the dialog and skips both checks, but it still raises the count
        // toward the limit of three.
        mBinding.matchingRuleButtonRoot.setOnViewClick {
            showMatchingRuleDialog()
        }
    }

    private fun showMatchingRuleDialog() {
        val key = "matching_rule_dialog_time"
        // childFragmentManager makes this fragment the owner of the dialog. No description is
        // passed, so the dialog keeps its layout text.
        MatchingRuleDialog.show(childFragmentManager)
        val currTime = DateFormatUtil.getCurrentDate()
        KeyValueStore.getInstance().putString(key, currTime)

        val key2 = "matching_rule_dialog_days"
        val prefDays = KeyValueStore.getInstance().getInt(key2, 0)
        // The count is read with a default of 0 and written back plus one, so the first show
        // stores 1.
        KeyValueStore.getInstance().putInt(key2, prefDays + 1)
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
 * Treats the binding's contentLayout as the clickable area of the button.
 */
private val IconTextBinding.matchingRuleButtonRoot get() = contentLayout
