/*
 * Opens the activity's flag dialog each time the collected flow emits true and ignores false, so a
 * repeated true opens it again.
 */
package com.ixradex.member_detail.ui

import kotlinx.coroutines.flow.FlowCollector

internal class FlagCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleFlag(value)
    }

    private fun handleFlag(flag: Boolean) {
        if (flag) {
            activity.showFlagDialog()
        }
    }
}
