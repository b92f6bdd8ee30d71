/*
 * Bridges the room's member flow to the stage ViewModel, and invoke returns only when members()
 * completes or the caller is cancelled.
 */
package com.ixradex.feature.live.relation.room.stage

// 持续收集房间 ViewModel 的成员列表，交给 RelationListCollector 处理。
class RelationListCoroutine(private val fragment: LiveRelationStageFragment) {
    suspend operator fun invoke() {
        fragment.mRoomViewModel.members().collect(RelationListCollector(fragment))
    }
}
