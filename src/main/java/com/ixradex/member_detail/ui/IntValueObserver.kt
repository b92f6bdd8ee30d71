/*
 * Suspends while feeding every tab index from the view model into the activity's tab selection.
 */
package com.ixradex.member_detail.ui

internal suspend fun observeIntValue(
    activity: MemberDetailActivity2
) {
    activity.viewModel.tabIndexFlow().collect(IntValueCollector(activity))
}
