/*
 * Passes each emitted LiveStatus, including null, straight to the activity's applyLiveStatus,
 * which decides how the page shows it.
 */
package com.ixradex.member_detail.ui

import com.obrovan.data.member_info.bean.LiveStatus
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStatusCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<LiveStatus?> {
    override suspend fun emit(value: LiveStatus?) {
        handleLiveStatus(value)
    }

    private fun handleLiveStatus(status: LiveStatus?) {
        activity.applyLiveStatus(status)
    }
}
