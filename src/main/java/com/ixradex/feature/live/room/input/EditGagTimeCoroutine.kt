/*
 * Passes the fragment's mTimerDuration to setEditButtonGagTime.
 */
package com.ixradex.feature.live.room.input

internal fun LiveRoomInputFragment.EditGagTimeCoroutine() {
    setEditButtonGagTime(mTimerDuration)
}
