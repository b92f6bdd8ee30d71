/*
 * Suspends collecting the UI-state flow into a UiStateConsumer until the flow ends or the
 * coroutine is cancelled.
 */
package com.ixradex.feature.live.room

internal suspend fun UiStateCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.uiStateFlow().collect(UiStateConsumer(fragment))
}
