/*
 * Turns each TargetedMessage into a member card dialog on the fragment's child fragment manager,
 * passing the message's target id, source and content.
 */
package com.ixradex.feature.live.room

import app.live.event.TargetedMessage
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

/*
 * Shows the member card dialog unless one is already attached.
 */
internal class MemberCardDialogEmitter(private val fragment: MatchmakingRoomFragment) : FlowCollector<TargetedMessage> {
    override suspend fun emit(value: TargetedMessage) { showMemberCard(value) }

    private fun showMemberCard(message: TargetedMessage) {
        fragment.run {
            // When a fragment with this tag is already attached, the message is dropped rather
            // than queued, so repeated messages cannot stack dialogs.
            if (childFragmentManager.findFragmentByTag("live_member_card") == null) {
                LiveMemberCardDialog.show(message.targetId, message.source, message.content, childFragmentManager)
            }
        }
    }

}
