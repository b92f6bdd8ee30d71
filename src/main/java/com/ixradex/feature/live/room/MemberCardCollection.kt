/*
 * Routes member-card flow events to a MemberCardCollector bound to this fragment.
 */
package com.ixradex.feature.live.room

/**
 * functional_group: 收集并响应成员名片弹窗事件。
 * feature: 接收用户名片事件并弹出成员名片对话框。
 */
internal suspend fun LiveRoomFragment.collectMemberCard() {
    mRoomViewModel.memberCardFlow().collect(MemberCardCollector(this))
}
