/*
 * Suspends the caller, passing each friends-state value to a FriendsStateEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集好友状态，交给 [FriendsStateEmitter] 处理 */
internal suspend fun friendsStateCollectJob(dialog: LiveMemberCardDialog) {
    dialog.viewModel.friendsState.collect(FriendsStateEmitter(dialog))
}
