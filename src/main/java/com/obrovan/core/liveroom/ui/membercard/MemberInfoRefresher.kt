/*
 * When invoked, shows a toast and notifies the live room view model for the target. It then sends
 * a card action with the matching mic user and the room id.
 */
package com.obrovan.core.liveroom.ui.membercard

import app.resources.ReportItem
import toast.ToastHelper

internal class MemberInfoRefresher(val dialog: LiveMemberCardDialog) : Function0<Unit> {
    override operator fun invoke() {
        ToastHelper.show(ReportItem.toastMessageRes)
        // A null target id becomes an empty string here, but the card action below receives it
        // unchanged.
        dialog.liveRoomViewModel.showAddFriendFollow(dialog.targetId ?: "")
        val viewModel = dialog.viewModel
        val targetId = dialog.targetId
        // Mic user matching the card's target, if any
        val member = dialog.liveRoomViewModel.micUsers.value.firstOrNull { it.user.id == dialog.targetId }
        viewModel.sendCardAction(targetId, member, dialog.liveRoomViewModel.roomInfo.id)
    }
}
