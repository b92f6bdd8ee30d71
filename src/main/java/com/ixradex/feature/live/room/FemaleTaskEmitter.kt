/*
 * Passes each emitted string to the fragment's addFemaleTaskFragment. A class serves matchmaking
 * rooms and a same-named factory serves relation rooms.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class FemaleTaskEmitter(fragment: MatchmakingRoomFragment) : FlowCollector<String> {
    private val fragment = fragment

    override suspend fun emit(value: String) {
        fragment.addFemaleTaskFragment(value)
    }
}

internal fun FemaleTaskEmitter(
    fragment: RelationRoomFragment
): FlowCollector<String> = object : FlowCollector<String> {

    override suspend fun emit(roomId: String) {
        fragment.addFemaleTaskFragment(roomId)
    }
}
