/*
 * Forwards every relation list it receives to the view model's findConnectInfo, and suspends until
 * that call returns before the next list is taken.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class LineEffectListEmitter(
    private val fragment: LiveRelationStageFragment,
) : FlowCollector<List<LiveFriendConnectRelation>> {
    override suspend fun emit(value: List<LiveFriendConnectRelation>) {
        fragment.mViewModel.findConnectInfo(value)
    }
}
