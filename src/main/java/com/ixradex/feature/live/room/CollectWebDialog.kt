/*
 * Collects web dialog URLs from the room view model into WebDialogCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectWebDialog() {
    mRoomViewModel.webDialogUrlFlow().collect(WebDialogCollector(this))
}
