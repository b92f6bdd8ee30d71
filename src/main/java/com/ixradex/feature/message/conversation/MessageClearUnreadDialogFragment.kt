/*
 * Forwards each lifecycle and visibility callback of this dialog to the Sensors Data
 * FragmentTrackHelper right after the superclass handles it, so the analytics tracker can record
 * when the dialog is shown, paused, resumed or hidden. Each override calls super first, so the
 * tracker sees the fragment in its updated state.
 */
package com.ixradex.feature.message.conversation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MessageClearUnreadDialogFragment : DialogFragment() {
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
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // This framework callback is deprecated, but it is still overridden so that visibility
        // changes reported through it also reach the tracker.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
