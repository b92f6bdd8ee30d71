/*
 * Forwards face-status triples from the room view model to the fragment's face-status view model,
 * unpacking first, second and third into separate arguments. The Angel7RoomFragment extension uses
 * FaceStatusHandler, and the class serves a LiveRoomFragment. The matchmaking and relation
 * fragments collect into a FaceStatusEmitter built from themselves.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集流式数据，FaceStatus流。
 */
suspend fun Angel7RoomFragment.FaceStatusCollector() = mRoomViewModel.faceStatusFlow().collect(FaceStatusHandler(this))

internal class FaceStatusCollector(private val fragment: LiveRoomFragment) : FlowCollector<Triple<Int, Boolean, String>> {
    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        onFaceStatus(value)
    }

    suspend fun onFaceStatus(status: Triple<Int, Boolean, String>) {
        fragment.mFaceStatusViewModel.updateFaceStatus(status.first, status.second, status.third)
    }
}

// 收集人脸状态
private suspend fun MatchmakingRoomFragment.collectFaceStatus() {
    mRoomViewModel.faceStatusFlow().collect(FaceStatusEmitter(this@collectFaceStatus))
}

/**
 * 收集人脸状态
 */
internal suspend fun RelationRoomFragment.collectFaceStatus() {
    mRoomViewModel.faceStatusFlow().collect(FaceStatusEmitter(this))
}
