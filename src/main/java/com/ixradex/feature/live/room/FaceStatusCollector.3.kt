package com.ixradex.feature.live.room

// 收集人脸状态
private suspend fun MatchmakingRoomFragment.collectFaceStatus() {
    // Every face status triple reaches mFaceStatusViewModel in arrival order.
    mRoomViewModel.faceStatusFlow().collect(FaceStatusEmitter(this@collectFaceStatus))
}
