/*
 * Dismisses the liveRelationLineEffectVideo3Audio8 view on every emission, null included, and does
 * nothing when binding or that view is null.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class LineEffectVideoClearCollector(private val fragment: LiveRelationStageFragment) :
    FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        clearVideoEffect(value)
    }

    private suspend fun clearVideoEffect(relation: LiveFriendConnectRelation?) {
        fragment.binding?.liveRelationLineEffectVideo3Audio8?.dismiss()
    }
}
