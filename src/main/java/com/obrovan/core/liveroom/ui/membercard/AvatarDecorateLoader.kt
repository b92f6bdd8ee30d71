/*
 * Suspends while collecting the live room's avatar decoration flow into the dialog.
 */
package com.obrovan.core.liveroom.ui.membercard

internal class AvatarDecorateLoader(val dialog: LiveMemberCardDialog) {
    suspend fun load() {
        dialog.liveRoomViewModel.avatarDecorateFlow.collect(AvatarDecorateCollector(dialog))
    }
}
