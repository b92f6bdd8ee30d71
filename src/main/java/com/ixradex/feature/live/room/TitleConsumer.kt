/*
 * Binds each emitted title onto titleLayout and titleText. A blank or null title hides the layout,
 * and clicks report only to Sensors tracking.
 */
package com.ixradex.feature.live.room

import android.view.View
import app.text.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.flow.FlowCollector

internal class TitleConsumer(private val fragment: Angel7RoomFragment): FlowCollector<String?> {

    @SensorsDataInstrumented
    private fun onViewClick(it: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private suspend fun bindTitle(title: String?) {
        // GONE also frees the layout's space. Any non-blank title, even after a blank one, makes
        // the layout visible again.
        fragment.mBinding.titleLayout.visibility = if (StringUtils.isBlankOrNull(title)) View.GONE else View.VISIBLE
        fragment.mBinding.titleText.text = title ?: ""
        // Set on every emission, so the latest listener replaces the earlier one. It only records
        // the click for tracking.
        fragment.mBinding.titleLayout.setOnClickListener { view ->
            onViewClick(view)
        }
    }

    override suspend fun emit(value: String?) {
        bindTitle(value)
    }
}
