/*
 * Suspends the caller while forwarding every live-room refresh event to a FriendRefreshEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集直播间刷新事件，交给 [FriendRefreshEmitter] 处理 */
internal suspend fun friendRefreshCollectJob(dialog: LiveMemberCardDialog) {
    dialog.liveRoomViewModel.refreshEvents.collect(FriendRefreshEmitter(dialog))
}
