/*
 * Performs room member actions. Each method builds a request body or query for RoomStageApi and
 * runs it synchronously with execute(). The response is then reduced to a Boolean or a member
 * list. The methods do not depend on each other, and no state is kept beyond the api reference.
 */
package app.room.repo

import com.ixradex.feature.live.room.stage.bean.GagRequestBody
import com.ixradex.feature.live.room.stage.bean.KickOutRequestBody
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import com.ixradex.feature.live.room.stage.bean.MembersResponse
import live.stage.api.RoomStageApi

class RoomMembersRepoImpl(private val api: RoomStageApi) : RoomMemberRepo {

    override suspend fun kickMember(roomId: Long, userId:Long, type: Int, reason: String?, duration: Long): Boolean {
        // Builds a GagRequestBody, including type, the optional reason and duration, and sends it
        // through sendGag.
        val requestBody = GagRequestBody(roomId, userId, type, reason, duration)
        val resp = api.sendGag(requestBody).execute()
        // This returns false when the response is null or its isSuccess is not true.
        return resp?.isSuccess == true
    }

    override suspend fun getMemberList(
        roomId:Long,
        liveId: Long,
        roomInsiderType: Int,
        page: Int,
        pageSize: Int
    ): List<MemberInfoBean>? {
        val response = api.getRoomMembers(roomId, liveId, roomInsiderType, page, pageSize).execute()
        // This returns null when the response, its data or member_list is null, which is different
        // from an empty list.
        return response?.data?.member_list
    }

    override suspend fun updateMemberInfo(
        roomId:Long,
        userId: Long,
        type: String?,
        reason: String?
    ): Boolean {
        // Builds a KickOutRequestBody and sends it through kickUser. The result is reduced to a
        // Boolean the same way as in kickMember.
        val requestBody = KickOutRequestBody(roomId, userId, type, reason)
        val response = api.kickUser(requestBody).execute()
        return response?.isSuccess == true
    }

}
