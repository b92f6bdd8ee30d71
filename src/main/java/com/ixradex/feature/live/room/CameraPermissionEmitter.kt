package com.ixradex.feature.live.room

import app.i18n.ResourceHelper
import kotlinx.coroutines.flow.FlowCollector
import liveroom.R
import toast.ToastHelper

class CameraPermissionEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Boolean> {

    /**
     * Every emission, whatever its Boolean value, shows the toast and reports the error.
     */
    override suspend fun emit(value: Boolean) {
        ToastHelper.show(ResourceHelper.getStringForFragment(fragment, R.string.no_camera_permission))
        fragment.mRoomViewModel.reportError("presenter has no camera permission")
    }
}
