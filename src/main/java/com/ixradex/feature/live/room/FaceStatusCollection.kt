/*
 * Streams face-status values into a FaceStatusCollector tied to this fragment.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectFaceStatus() {
    mRoomViewModel.faceStatusFlow().collect(FaceStatusCollector(this))
}
