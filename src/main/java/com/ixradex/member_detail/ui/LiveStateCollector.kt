/*
 * Routes member-detail states to the activity: success hands its data on, error shows its message,
 * and every other state is ignored.
 */
package com.ixradex.member_detail.ui

import kotlinx.coroutines.flow.FlowCollector
import app.member.state.MemberDetailState

internal class LiveStateCollector(
    private val activity: MemberDetailActivity2
) : FlowCollector<MemberDetailState> {
    override suspend fun emit(value: MemberDetailState) {
        when (value) {
            is MemberDetailState.SuccessState -> activity.handleSuccess(value.data)
            is MemberDetailState.ErrorState -> activity.showError(value.message)
            else -> Unit
        }
    }
}
