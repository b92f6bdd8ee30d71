/*
 * Collects the view model's member card flow into a dialog-showing emitter, suspending while it
 * collects.
 */
package com.ixradex.feature.live.room

suspend fun MatchmakingRoomFragment.collectMemberCardDialogs() {
    mRoomViewModel.M1().collect(MemberCardDialogEmitter(this))
}
