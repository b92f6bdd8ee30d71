/*
 * Collects the room view model's face-detect flow into a FaceDetectCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun Angel7RoomFragment.FaceDetectFlowCollector() {
    mRoomViewModel.faceDetectFlow().collect(FaceDetectCollector(this))
}
