/*
 * Watches relation-line updates and asks the view model to refresh relations only when the two
 * users sit on neighbouring mics.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.core.liveroom.repo.bean.UpdateRelationLineMsg
import kotlinx.coroutines.flow.FlowCollector

class RelationLineCollector(private val fragment: JalraLorFragment) {
    suspend fun collectRelationLines() {
        fragment.viewModel.getRelationLineMsgFlow().collect(object : FlowCollector<UpdateRelationLineMsg> {
            override suspend fun emit(value: UpdateRelationLineMsg) {
                val memberId = value.memberId
                val targetId = value.targetId
                // Only apply_type 2 with both ids present goes on; any other update is ignored.
                if (memberId != null && targetId != null && value.apply_type == 2) {
                    // A user who is not found, or has no mic, gets -1.
                    val micId1 = fragment.viewModel.findAudioMemberByUserId(memberId)?.mic?.micId ?: -1
                    val micId2 = fragment.viewModel.findAudioMemberByUserId(targetId)?.mic?.micId ?: -1
                    // Mics one apart pass: for example, 3 and 4 give |3-4| = 1 and trigger a
                    // refresh, while 3 and 5 give 2 and nothing happens.
                    if (Math.abs(micId1 - micId2) == 1) {
                        fragment.viewModel.refreshJalraLorRelations()
                    }
                }
            }
        })
    }
}
