package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector
import app.live.event.TargetedMessage

internal class MemberCardCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<TargetedMessage> {
    override suspend fun emit(value: TargetedMessage) {
        showMemberCard(value)
    }

    private fun showMemberCard(value: TargetedMessage) {
        showMemberCardDialog(value)
    }

    private fun showMemberCardDialog(value: TargetedMessage) {
        val childFragmentManager = fragment.childFragmentManager
        // If a fragment with this tag already exists, the message is dropped. It is neither queued
        // nor allowed to replace the card already shown.
        if (childFragmentManager.findFragmentByTag("live_member_card") == null) {
            LiveMemberCardDialog.show(
                value.targetId,
                value.source,
                value.content,
                childFragmentManager
            )
        }
    }
}
