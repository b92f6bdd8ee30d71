/*
 * Reacts to each value of a Boolean flow for an Angel7RoomFragment: it shows the localized
 * no-camera-permission toast, then logs a presenter error through the fragment's room view model.
 */
package com.ixradex.feature.live.room

import app.i18n.getStringForFragment
import kotlinx.coroutines.flow.FlowCollector
import res.R
import toast.ToastHelper

/**
 * 摄像头权限
 */
class CameraPermissionHandler(private val fragment: Angel7RoomFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handlePermission(value)
    }

    private fun handlePermission(granted: Boolean) {
        ToastHelper.show(getStringForFragment(fragment, R.string.feature_live_str_no_camera_permission))
        fragment.mRoomViewModel.logPresenterError("presenter has no camera permission")
    }
}
