/*
 * Suspends while collecting the view model's toast flow, showing each value as a toast.
 */
package com.ixradex.member_detail.ui

internal suspend fun observeIntFlow(
    activity: MemberDetailActivity2
) {
    activity.viewModel.toastFlow().collect(IntCollector)
}
