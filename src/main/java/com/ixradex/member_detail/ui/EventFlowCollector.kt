/*
 * Forwards each BottomBtnState from the event flow to the activity's handleEvent, unchanged and in
 * the order they are emitted.
 */
package com.ixradex.member_detail.ui

import kotlinx.coroutines.flow.FlowCollector
import app.ui.model2.BottomBtnState

internal class EventFlowCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<BottomBtnState> {
    override suspend fun emit(value: BottomBtnState) {
        activity.handleEvent(value)
    }
}
