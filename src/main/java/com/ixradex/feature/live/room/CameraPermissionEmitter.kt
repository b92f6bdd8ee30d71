/*
 * Turns each camera permission emission into a no-camera-permission toast followed by a room
 * action. The matchmaking class logs a presenter error, while the relation-room factory exits the
 * room. Neither reads the emitted flag, so a true or false value triggers the same steps.
 */
package com.ixradex.feature.live.room

import app.i18n.ResourceHelper
import kotlinx.coroutines.flow.FlowCollector
import liveroom.R
import toast.ToastHelper

class CameraPermissionEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        ToastHelper.show(ResourceHelper.getStringForFragment(fragment, R.string.feature_live_str_no_camera_permission))
        fragment.mRoomViewModel.logPresenterError("presenter has no camera permission")
    }
}

/**
 * The factory shares the class name, so a call with a RelationRoomFragment resolves to this
 * overload.
 */
internal fun CameraPermissionEmitter(fragment: RelationRoomFragment): FlowCollector<Boolean> = object : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onCameraPermissionChanged(value)
    }

    private fun onCameraPermissionChanged(granted: Boolean) {
        ToastHelper.show(ResourceHelper.getStringForFragment(fragment, R.string.feature_live_str_no_camera_permission))
        fragment.mRoomViewModel.exitRoom("presenter has no camera permission")
    }
}
