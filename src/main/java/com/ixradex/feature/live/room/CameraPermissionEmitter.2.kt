package com.ixradex.feature.live.room

import app.i18n.ResourceHelper
import kotlinx.coroutines.flow.FlowCollector
import res.PermissionRes
import toast.ToastHelper

internal class CameraPermissionEmitter(private val fragment: RelationRoomFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onCameraPermissionChanged(value)
    }

    /**
     * Shows the no-camera toast first, then asks the view model to leave the room with a reason
     * string.
     */
    private fun onCameraPermissionChanged(granted: Boolean) {
        ToastHelper.show(ResourceHelper.getStringForFragment(fragment, PermissionRes.noCameraPermission))
        fragment.mRoomViewModel.exitRoom("presenter has no camera permission")
    }
}
