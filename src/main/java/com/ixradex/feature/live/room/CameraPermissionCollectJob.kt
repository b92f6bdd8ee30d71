/*
 * Collects the room view model's camera permission flow, handing each value to a
 * CameraPermissionCollector.
 */
package com.ixradex.feature.live.room

internal class CameraPermissionCollectJob(private val fragment: LiveRoomFragment) {
    suspend fun start() {
        fragment.mRoomViewModel.cameraPermissionFlow.collect(CameraPermissionCollector(fragment))
    }
}
