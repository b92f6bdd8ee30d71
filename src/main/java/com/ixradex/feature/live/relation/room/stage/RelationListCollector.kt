/*
 * Makes one compareStageMemberChanged call per emission and passes the list through unchanged.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomMember

// 把房间里最新的成员列表转交给 ViewModel。
class RelationListCollector(private val fragment: LiveRelationStageFragment) : FlowCollector<List<RoomMember>> {
    override suspend fun emit(value: List<RoomMember>) {
        // Runs inside the collecting coroutine, so the next list waits until this call returns.
        fragment.mViewModel.compareStageMemberChanged(value)
    }
}
