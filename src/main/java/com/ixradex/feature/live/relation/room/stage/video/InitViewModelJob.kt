/*
 * Starts the guest fragment's flow observers, tied to its lifecycle. While the fragment is at
 * least STARTED, eight child coroutines run, one per flow or observer. When the fragment stops
 * they are cancelled, and they start again on the next START.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

fun LiveRelationStageGuestFragment.initViewModel() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each collector gets its own launch, because a suspended collect never returns and
            // would block the ones after it.
            launch {
                // A null guest list is skipped and the collection keeps going.
                mRoomGuestViewModel.guestListFlow.collect { onGuestListUpdate(it ?: return@collect, mFriendOnlineLayout) }
            }

            launch {
                FriendOnlineObserver(mRoomGuestViewModel.friendOnlineFlow)
            }

            launch {
                FriendChangedObserver(mRoomGuestViewModel.friendChangedFlow)
            }

            launch {
                FriendDropObserver(mRoomGuestViewModel.friendDropFlow)
            }

            launch {
                MicSeatTwoObserver(mRoomGuestViewModel.micSeatTwoFlow)
            }

            launch {
                MicSeatThreeObserver(mRoomGuestViewModel.micSeatThreeFlow)
            }

            launch {
                VideoMicSeatCollectJob()
            }

            launch {
                FreeCardUiCollectJob()
            }
        }
    }
}
