/*
 * Declares the host-invite operations a room uses. These are searching hosts by keyword, paging
 * through invitable hosts by offset and page size, and sending one invite whose outcome is
 * reported as a Boolean.
 */
package app.room.repo

import app.host.HostInfo

interface InviteHostRepo {
    suspend fun searchHostById(
        userId: Long,
        liveRoomId: Long,
        gameType: Int,
        keyWord: String?
    ): List<HostInfo>

    suspend fun getInviteHostList(
        userId: Long,
        liveRoomId: Long,
        offset: Int,
        pageSize: Int
    ): List<HostInfo>

    suspend fun inviteHostJoin(
        targetUserId: String,
        userId: Long,
        liveRoomId: Long,
        gameType: Int,
        nickname: String?,
        avatar: String?,
        sex: Int
    ): Boolean
}
