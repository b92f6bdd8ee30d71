/*
 * Switches between the activity's none button and active button for each emitted RightTopBtnState,
 * so that exactly one of them is visible.
 */
package com.ixradex.member_detail.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model2.RightTopBtnState

internal class StatusViewCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<RightTopBtnState?> {
    override suspend fun emit(value: RightTopBtnState?) {
        updateStatusViews(value)
    }

    private fun updateStatusViews(state: RightTopBtnState?) {
        // A null state keeps the current visibility of both buttons.
        if (state == null) return
        // Any type other than typeNone shows the active button instead.
        if (state.type == RightTopBtnState.typeNone) {
            activity.getBinding().noneButton.visibility = View.VISIBLE
            activity.getBinding().activeButton.visibility = View.GONE
        } else {
            activity.getBinding().noneButton.visibility = View.GONE
            activity.getBinding().activeButton.visibility = View.VISIBLE
        }
    }
}
