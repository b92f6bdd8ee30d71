/*
 * Forwards each face status triple unchanged to the fragment's face status view model, keeping the
 * order first, second, third. Matchmaking rooms call updateFaceStatus and relation rooms call
 * setFaceStatus.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class FaceStatusEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Triple<Int, Boolean, String>> {

    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        fragment.mFaceStatusViewModel.updateFaceStatus(value.first, value.second, value.third)
    }
}

/**
 * This factory overload is picked by the RelationRoomFragment argument.
 */
internal fun FaceStatusEmitter(fragment: RelationRoomFragment): FlowCollector<Triple<Int, Boolean, String>> = object : FlowCollector<Triple<Int, Boolean, String>> {
    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        updateFaceStatus(value)
    }

    private fun updateFaceStatus(status: Triple<Int, Boolean, String>) {
        fragment.mFaceStatusViewModel.setFaceStatus(status.first, status.second, status.third)
    }
}
