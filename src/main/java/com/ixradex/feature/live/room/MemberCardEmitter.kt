/*
 * Opens the member card dialog on the fragment's child fragment manager for each emitted value,
 * with empty strings as its second and third arguments.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

class MemberCardEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // 打开资料卡片
        LiveMemberCardDialog.show(value, "", "", fragment.childFragmentManager)
    }
}

/**
 * Unlike the class, this variant accepts a nullable string and passes null straight through to the
 * dialog.
 */
internal fun MemberCardEmitter(fragment: RelationRoomFragment): FlowCollector<String?> = object : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        showMemberCard(value)
    }

    private fun showMemberCard(value: String?) {
        LiveMemberCardDialog.show(
            value,
            "",
            "",
            fragment.childFragmentManager
        )
    }
}
