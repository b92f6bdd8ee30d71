/*
 * Subclass of LiveSignDialogFragment that only adds a debug log, tagged with its class name, at
 * construction.
 */
package com.ixradex.feature.live.room.ui

import app.res3.LiveRoomLogTag

class LiveTabSingleDialogFragment : LiveSignDialogFragment() {
    companion object {
        private val TAG = LiveTabSingleDialogFragment::class.java.simpleName
    }
    init {
        LiveRoomLogTag.logTag.d(TAG, "AddFriendFailDialogFragment")
    }
}
