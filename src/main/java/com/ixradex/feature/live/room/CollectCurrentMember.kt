/*
 * Feeds each emitted room member list to FindCurrentMemberCollector for this fragment.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectCurrentMember() {
    val work = mRoomViewModel.memberListFlow()
    work.collect(FindCurrentMemberCollector(this))
}
