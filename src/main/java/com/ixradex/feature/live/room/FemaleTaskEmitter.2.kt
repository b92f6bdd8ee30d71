package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

internal class FemaleTaskEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<String> {

    /**
     * Every room id is forwarded unfiltered, one task fragment add per emission.
     */
    override suspend fun emit(roomId: String) {
        fragment.addFemaleTaskFragment(roomId)
    }
}
