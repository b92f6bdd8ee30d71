package com.ixradex.feature.live.room

/**
 * 监听主播无摄像头权限事件，弹 toast 并通知 ViewModel
 */
internal suspend fun RelationRoomFragment.collectCameraPermission() {
    // Suspends until the flow completes or the caller is cancelled, so it needs its own coroutine.
    mRoomViewModel.cameraPermissionFlow().collect(CameraPermissionEmitter(this))
}
