package com.ixradex.feature.live.room.input

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Turns the member list into a state flow in [scope] and collects it.
 */
internal class MemberListCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * stateIn suspends until the first member list arrives, and collecting the resulting StateFlow
     * never completes on its own.
     */
    suspend fun invoke(scope: CoroutineScope) {
        val liveRoom = fragment.mRoomViewModel.memberListFlow()
        MicStatusFlow(liveRoom, fragment).stateIn(scope).collect(MicStatusCollector(fragment))
    }
}
