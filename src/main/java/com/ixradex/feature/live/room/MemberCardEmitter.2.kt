package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

internal class MemberCardEmitter(private val fragment: RelationRoomFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        showMemberCard(value)
    }

    /**
     * Passes empty source and content and does not check for an open card, so repeated values can
     * stack dialogs.
     */
    private fun showMemberCard(value: String?) {
        LiveMemberCardDialog.show(
            value,
            "",
            "",
            fragment.childFragmentManager
        )
    }
}
