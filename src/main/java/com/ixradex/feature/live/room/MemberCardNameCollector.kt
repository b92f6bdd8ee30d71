/*
 * Opens a member-card dialog for each received identifier inside the fragment's child fragment
 * manager.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

internal class MemberCardNameCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        showMemberCard(value)
    }

    private fun showMemberCard(value: String) {
        // Both middle arguments are passed empty.
        LiveMemberCardDialog.show(value, "", "", fragment.childFragmentManager)
    }
}
