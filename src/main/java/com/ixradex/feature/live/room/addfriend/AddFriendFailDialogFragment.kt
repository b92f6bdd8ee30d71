/*
 * Logs its own construction through AddFriendLog and otherwise behaves exactly as
 * AddFriendResultDialogFragment.
 */
package com.ixradex.feature.live.room.addfriend

import addfriend.AddFriendLog

class AddFriendFailDialogFragment : AddFriendResultDialogFragment() {

    companion object {
        private val TAG = AddFriendFailDialogFragment::class.java.simpleName
    }

    init {
        AddFriendLog.getLogger().logDebug(TAG, "AddFriendFailDialogFragment")
    }

}
