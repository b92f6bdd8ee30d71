/*
 * Shows or hides the room title for each title emission, sets its text and attaches a click
 * listener. Clicks only report the view to Sensors auto-tracking.
 */
package com.ixradex.feature.live.room

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.flow.FlowCollector
import app.text.StringUtils

internal suspend fun TitleCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.titleFlow().collect(TitleConsumer(fragment))
}

internal class TitleCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        bindText(value)
    }

    @SensorsDataInstrumented
    private fun onTitleClick(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun bindText(value: String?) {
        // Only a blank or null title hides the layout. For example, "  " hides the layout, but the
        // next line still sets the text to "  ".
        val hasText = StringUtils.isBlankOrNull(value).not()
        fragment.mBinding.roomTitleLayout.visibility = if (hasText) View.VISIBLE else View.GONE
        fragment.mBinding.roomTitleText.text = value ?: ""
        // The listener is replaced on every emission rather than added again. A click does nothing
        // but report to tracking.
        fragment.mBinding.roomTitleLayout.setOnClickListener { v -> onTitleClick(v) }
    }
}
