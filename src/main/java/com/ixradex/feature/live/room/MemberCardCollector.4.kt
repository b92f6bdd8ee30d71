package com.ixradex.feature.live.room

/**
 * 收集成员卡片事件
 */
internal suspend fun RelationRoomFragment.collectMemberCard() {
    // Suspends until the flow completes or the caller is cancelled, so it needs its own coroutine.
    mRoomViewModel.memberCardFlow().collect(MemberCardEmitter(this))
}
