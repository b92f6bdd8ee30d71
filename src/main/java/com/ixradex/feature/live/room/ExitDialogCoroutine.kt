/*
 * Suspends while collecting the exit-room flow, so each event opens the exit dialog.
 */
package com.ixradex.feature.live.room

internal suspend fun exitDialogCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomViewModel.exitRoomFlow().collect(ExitDialogCollector(fragment))
}
