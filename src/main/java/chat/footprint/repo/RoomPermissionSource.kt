package chat.footprint.repo

import chat.footprint.FootPrintListState
import chat.footprint.FootPrintRvState

/**
 * Suspending source for the live-permission list and the auto-match switch.
 */
interface RoomPermissionSource {

    suspend fun fetchLivePermissions(): FootPrintListState

    suspend fun setAutoMatch(autoMatch: Boolean): FootPrintRvState
}
