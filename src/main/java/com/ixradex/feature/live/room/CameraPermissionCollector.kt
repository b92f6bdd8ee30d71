/*
 * Sends each value of the room view model's camera-permission flow to a collector that shows a
 * toast and logs a presenter error. The top-level extensions start collection for each room
 * fragment type. The class does the same job for a LiveRoomFragment. Each collect call suspends
 * until the flow completes or the coroutine is cancelled, so later code in the same coroutine
 * waits.
 */
package com.ixradex.feature.live.room

import app.i18n.ResourceHelper
import res.R
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastHelper

/**
 * 收集流式数据，CameraPermission流。
 */
suspend fun Angel7RoomFragment.CameraPermissionCollector() = mRoomViewModel.cameraPermissionFlow.collect(CameraPermissionHandler(this))

internal class CameraPermissionCollector(private val fragment: LiveRoomFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onCameraPermission(value)
    }

    // Shows the localized no-camera-permission toast, then logs the error through the fragment's
    // room view model, on every emission.
    suspend fun onCameraPermission(denied: Boolean) {
        ToastHelper.showToast(ResourceHelper.getStringForFragment(fragment, R.string.feature_live_str_no_camera_permission))
        fragment.mRoomViewModel.logPresenterError("presenter has no camera permission")
    }
}

// 收集相机权限状态
private suspend fun MatchmakingRoomFragment.collectCameraPermission() {
    mRoomViewModel.cameraPermissionFlow.collect(CameraPermissionEmitter(this@collectCameraPermission))
}

/**
 * 监听主播无摄像头权限事件，弹 toast 并通知 ViewModel
 */
internal suspend fun RelationRoomFragment.collectCameraPermission() {
    mRoomViewModel.cameraPermissionFlow.collect(CameraPermissionEmitter(this))
}
