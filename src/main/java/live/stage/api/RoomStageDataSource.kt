package live.stage.api

import live.room.stage.StageInfo

/**
 * getFreeCardCount returns null when the server gives no data. switchAutoInvite reports success as
 * a Boolean.
 */
interface RoomStageDataSource {
    suspend fun getFreeCardCount(roomId: Long, liveId: Long, mode: Int): StageInfo?

    suspend fun switchAutoInvite(
        roomId: Long,
        liveId: Long,
        mode: Int,
        autoInvite: Int,
        area: Int
    ): Boolean
}
