/*
 * Suspends while passing each viewModel.eventFlow() value to the activity through an
 * EventFlowCollector.
 */
package com.ixradex.member_detail.ui

internal suspend fun MemberDetailActivity2.collectEventFlow() {
    viewModel.eventFlow().collect(EventFlowCollector(this))
}
