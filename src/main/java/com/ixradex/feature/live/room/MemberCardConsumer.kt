/*
 * A collector that opens a member card for each targeted message, unless one is already open under
 * the live_member_card tag.
 */
package com.ixradex.feature.live.room

import app.live.event.TargetedMessage
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

internal class MemberCardConsumer(private val fragment: Angel7RoomFragment) :
    FlowCollector<TargetedMessage> {

    private suspend fun showMemberCard(message: TargetedMessage) {
        // Events that arrive while a card with this tag is attached are ignored. They are not
        // queued for later.
        if (fragment.childFragmentManager.findFragmentByTag("live_member_card") != null) return
        LiveMemberCardDialog.show(
            message.targetId,
            message.source,
            message.content,
            fragment.childFragmentManager
        )
    }

    override suspend fun emit(value: TargetedMessage) {
        showMemberCard(value)
    }
}
