package com.ixradex.feature.live.room

/**
 * 收集人脸状态
 */
internal suspend fun RelationRoomFragment.collectFaceStatus() {
    // Suspends until the flow completes or the caller is cancelled, so it needs its own coroutine.
    mRoomViewModel.faceStatusFlow().collect(FaceStatusEmitter(this))
}
