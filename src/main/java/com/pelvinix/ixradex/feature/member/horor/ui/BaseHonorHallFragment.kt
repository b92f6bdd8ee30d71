/*
 * Base fragment that reports its lifecycle and visibility changes to the Sensors Data auto-track
 * helper, so subclasses are tracked without code of their own. Each of the five overrides calls
 * the framework method first and only then passes the fragment, with the view and saved state,
 * hidden flag or visibility hint, to FragmentTrackHelper. Subclasses that override any of these
 * methods must call super, or the tracking for that event stops.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class BaseHonorHallFragment : Fragment() {
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(
            this,
            hidden
        )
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
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }
}
