/*
 * Closes the add-friend apply dialog when an EvenAddFriendHandle event arrives on the event bus,
 * subscribing in onCreate and unsubscribing in onDestroy; everything else comes from
 * AddFriendConfirmDialogFragment.
 */
package com.ixradex.feature.live.room.addfriend

import addfriend.AddFriendLog
import android.os.Bundle
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import eventbus.EventBusHelper
import utils.LifecycleUtils
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe as Subscriber

class AddFriendApplyDialogFragment : AddFriendConfirmDialogFragment() {
    companion object {
        private val TAG = AddFriendApplyDialogFragment::class.java.simpleName
    }

    init {
        AddFriendLog.getLogger().logDebug(TAG, "AddFriendApplyDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so the bus keeps no reference to a destroyed
        // fragment.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * The event's contents are never read, so any EvenAddFriendHandle closes the dialog; delivery
     * happens on the main thread.
     */
    @Subscriber(threadMode = ThreadMode.MAIN)
    fun receiveCloseDialogEvent(event: EvenAddFriendHandle) {
        if (LifecycleUtils.isAlive(this)) {
            if (isAdded) {
                // Dismissal still goes ahead after the state has been saved.
                dismissAllowingStateLoss()
            }
        }
    }
}
