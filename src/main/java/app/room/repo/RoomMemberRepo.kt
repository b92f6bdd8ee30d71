/*
 * Declares the room member calls: a paged member list that may be null, removing a member, and
 * changing one member field given as a type and value string.
 */
package app.room.repo

import com.ixradex.feature.live.room.stage.bean.MemberInfoBean

interface RoomMemberRepo {

    suspend fun getMemberList(userId: Long,liveRoomId: Long, type: Int, pageNo : Int , pageSize :Int): List<MemberInfoBean>?

    suspend fun kickMember(userId: Long,liveRoomId: Long, roomManagerType: Int, operationFlag: String?, targetUserId: Long): Boolean

    suspend fun updateMemberInfo(userId: Long,liveRoomId: Long,type: String?, value: String?): Boolean
}
