/*
 * Opens the live member card for targeted-message events. Each value's targetId, source and
 * content go to LiveMemberCardDialog on the fragment's child fragment manager. The suspend
 * function and the class do this for two fragment types. The extension functions instead pass
 * view-model flow values to MemberCardEmitter.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector
import app.live.event.TargetedMessage

internal suspend fun MemberCardCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.memberCardFlow().collect(MemberCardConsumer(fragment))
}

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
        // A card is shown only when no fragment tagged live_member_card is in the child manager.
        // An event that arrives while one is present is dropped, not queued.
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

/**
 * Suspends until the X2 flow ends or the coroutine is cancelled, passing every value to a
 * MemberCardEmitter for this fragment.
 */
suspend fun MatchmakingRoomFragment.collectMemberCards() {
    mRoomViewModel.X2().collect(MemberCardEmitter(this))
}

/**
 * 收集成员卡片事件
 */
internal suspend fun RelationRoomFragment.collectMemberCard() {
    mRoomViewModel.memberCardFlow().collect(MemberCardEmitter(this))
}
