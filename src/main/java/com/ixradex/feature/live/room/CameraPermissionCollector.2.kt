package com.ixradex.feature.live.room

import app.i18n.ResourceHelper
import res.R
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastHelper

internal class CameraPermissionCollector(private val fragment: LiveRoomFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onCameraPermission(value)
    }

    /**
     * The Boolean is never read: every emission, including false, shows the toast and logs an
     * error.
     */
    suspend fun onCameraPermission(denied: Boolean) {
        ToastHelper.showToast(ResourceHelper.getStringForFragment(fragment, R.string.feature_live_str_no_camera_permission))
        fragment.mRoomViewModel.logPresenterError("presenter has no camera permission")
    }
}
