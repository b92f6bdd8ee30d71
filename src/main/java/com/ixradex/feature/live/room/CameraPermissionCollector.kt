package com.ixradex.feature.live.room

/**
 * 收集流式数据，CameraPermission流。
 */
suspend fun Angel7RoomFragment.CameraPermissionCollector() = mRoomViewModel.cameraPermissionFlow().collect(CameraPermissionHandler(this))
