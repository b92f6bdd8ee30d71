package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

class MemberCardEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<String> {

    /**
     * Each emitted string opens a card, with empty strings for both extras.
     */
    override suspend fun emit(value: String) {
        // 打开资料卡片
        LiveMemberCardDialog.show(value, "", "", fragment.childFragmentManager)
    }
}
