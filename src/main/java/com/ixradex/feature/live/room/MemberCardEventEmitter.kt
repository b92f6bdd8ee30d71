/*
 * Opens a member card dialog for each targeted message the fragment collects, passing on its
 * target id, source and content.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import app.live.event.TargetedMessage
import kotlinx.coroutines.flow.FlowCollector

internal class MemberCardEventEmitter(private val fragment: RelationRoomFragment) : FlowCollector<TargetedMessage> {
    override suspend fun emit(value: TargetedMessage) {
        showMemberCardIfAbsent(value)
    }

    private fun showMemberCardIfAbsent(value: TargetedMessage) {
        // Messages that arrive while a fragment tagged live_member_card is in the child manager
        // are dropped, not queued.
        if (fragment.childFragmentManager.findFragmentByTag("live_member_card") == null) {
            LiveMemberCardDialog.show(
                value.targetId,
                value.source,
                value.content,
                fragment.childFragmentManager
            )
        }
    }
}
