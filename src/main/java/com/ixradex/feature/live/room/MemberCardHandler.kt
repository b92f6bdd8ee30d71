/*
 * Opens the member card dialog in the fragment's child fragment manager for each emitted string,
 * passing two empty strings as the middle arguments.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import kotlinx.coroutines.flow.FlowCollector

class MemberCardHandler(private val fragment: Angel7RoomFragment) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        showMemberCard(value)
    }

    private fun showMemberCard(s: String) {
        LiveMemberCardDialog.show(s,
            "",
            "",
            fragment.childFragmentManager)
    }
}
