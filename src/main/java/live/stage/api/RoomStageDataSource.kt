/*
 * Declares suspending room stage operations: reading a member's free card count and switching auto
 * invite, which returns success.
 */
package live.stage.api

import live.uibean.MemberExtInfo

interface RoomStageDataSource {
    suspend fun getFreeCardCount(roomId: Long, liveId: Long, mode: Int): MemberExtInfo?

    suspend fun switchAutoInvite(
        roomId: Long,
        liveId: Long,
        mode: Int,
        autoInvite: Int,
        area: Int
    ): Boolean
}
