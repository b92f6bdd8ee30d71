/*
 * Passes each face-status triple to the Angel7RoomFragment's face-status view model, keeping the
 * order first, second, third as the updateStatus arguments.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 人脸状态。
 */
class FaceStatusHandler(private val fragment: Angel7RoomFragment) : FlowCollector<Triple<Int, Boolean, String>> {

    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        handleFaceStatus(value)
    }

    private fun handleFaceStatus(status: Triple<Int, Boolean, String>) {
        fragment.mFaceStatusViewModel.updateStatus(status.first, status.second, status.third)
    }
}
