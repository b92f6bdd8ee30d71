package com.ixradex.feature.live.room

// 收集相机权限状态
private suspend fun MatchmakingRoomFragment.collectCameraPermission() {
    // Suspends while collecting; each emission means one toast and report.
    mRoomViewModel.cameraPermissionFlow().collect(CameraPermissionEmitter(this@collectCameraPermission))
}
