/*
 * Shows or hides the activity's badge view for each Boolean the collected flow emits.
 */
package com.ixradex.member_detail.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class BadgeCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateBadgeVisibility(value)
    }

    private fun updateBadgeVisibility(visible: Boolean) {
        // True gives VISIBLE; false gives GONE, so the hidden badge takes no layout space.
        activity.getBinding().badgeView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
