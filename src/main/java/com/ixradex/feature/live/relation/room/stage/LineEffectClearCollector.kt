/*
 * Dismisses the liveRelationLineEffectVideo2Audio7 effect view on every emission, null included,
 * and does nothing once the fragment's binding or that view is null.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

/** 清除连线特效 */
internal class LineEffectClearCollector(private val fragment: LiveRelationStageFragment) :
    FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        clearEffect(value)
    }

    /** 清除特效 */
    private suspend fun clearEffect(relation: LiveFriendConnectRelation?) {
        fragment.binding?.liveRelationLineEffectVideo2Audio7?.dismiss()
    }
}
