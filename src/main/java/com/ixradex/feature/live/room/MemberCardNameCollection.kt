/*
 * Pipes member-card target strings into MemberCardNameCollector, which shows the dialog.
 */
package com.ixradex.feature.live.room

/**
 * functional_group: 收集成员标识并弹出成员名片对话框。
 */
internal suspend fun LiveRoomFragment.collectMemberCardName() {
    mRoomViewModel.memberCardTargetFlow().collect(MemberCardNameCollector(this))
}
