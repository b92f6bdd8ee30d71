/*
 * Launches a coroutine on the given scope that observes IM messages for this fragment.
 */
package com.ixradex.feature.live.room.input

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LiveRoomInputFragment.CollectIMMessagesCoroutine(scope: CoroutineScope) {
    scope.launch { ObserveIMMessagesCoroutine() }
}
