package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

internal class FaceStatusCollector(private val fragment: LiveRoomFragment) : FlowCollector<Triple<Int, Boolean, String>> {
    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        onFaceStatus(value)
    }

    suspend fun onFaceStatus(status: Triple<Int, Boolean, String>) {
        // Triple parts map positionally: first, second, third become the three arguments.
        fragment.mFaceStatusViewModel.updateFaceStatus(status.first, status.second, status.third)
    }
}
