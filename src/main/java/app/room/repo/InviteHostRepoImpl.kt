/*
 * Fulfils the host-invite contract over RoomStageApi, and each call awaits one request. The two
 * lookups turn search beans and recommended host beans into the same HostInfo shape. The invite
 * builds a request body and reduces the reply to a Boolean. No state is held between calls, so
 * they can run in any order.
 */
package app.room.repo

import app.host.HostInfo
import com.ixradex.feature.live.room.stage.bean.HostBean
import com.ixradex.feature.live.room.stage.bean.HostMember
import com.ixradex.feature.live.room.stage.bean.HostSearchBean
import com.ixradex.feature.live.room.stage.bean.HostSearchMember
import com.ixradex.feature.live.room.stage.repo.body.InviteHostJoinBody
import live.stage.api.RoomStageApi

class InviteHostRepoImpl(
    private val datasource: RoomStageApi,
) : InviteHostRepo {

    override suspend fun searchHostById(
        userId: Long,
        liveRoomId: Long,
        gameType: Int,
        keyWord: String?
    ): List<HostInfo> {
        // A null reply and a reply that is not successful are treated alike: both give an empty
        // list. Callers therefore cannot tell a failure from a search with no matches.
        val result = datasource.searchHost(userId, liveRoomId, gameType, keyWord).await()
        if (result == null || !result.isSuccess) {
            return emptyList()
        }

        // Missing data, or a missing list inside it, also ends in an empty list rather than null.
        val list: List<HostSearchBean> = result.data?.list ?: return emptyList()
        val searchHosts: List<HostInfo> = list.map { search: HostSearchBean ->
            val member: HostSearchMember? = search.member

            // A host with no member keeps its status flags but gets a null id, nickname and
            // avatar, and 0 for age and sex. Online and invited are true only when their status
            // field is exactly 1, so 0, 2 or any other code reads as false.
            HostInfo(
                id = member?.id,
                nickname = member?.nickname,
                avatar = member?.avatar_url,
                living = search.living(),
                online = search.online_status == 1,
                invited = search.invite_status == 1,
                age = member?.age ?: 0,
                sex = member?.sex ?: 0
            )
        }
        return searchHosts
    }

    override suspend fun getInviteHostList(
        userId: Long,
        liveRoomId: Long,
        offset: Int,
        pageSize: Int
    ): List<HostInfo> {
        val result = datasource.recommendHost(userId, liveRoomId, offset, pageSize).await()
        if (result == null || !result.isSuccess) {
            return emptyList()
        }

        // The mapping is the same as in the search, but the recommend reply holds its entries
        // under host_list. A missing list gives an empty page.
        val list: List<HostBean> = result.data?.host_list ?: return emptyList()
        val hosts: List<HostInfo> = list.map { host: HostBean ->
            val member: HostMember? = host.member

            HostInfo(
                id = member?.id,
                nickname = member?.nickname,
                avatar = member?.avatar_url,
                living = host.living(),
                online = host.online_status == 1,
                invited = host.invite_status == 1,
                age = member?.age ?: 0,
                sex = member?.sex ?: 0
            )
        }
        return hosts
    }

    override suspend fun inviteHostJoin(
        targetUserId: String,
        userId: Long,
        liveRoomId: Long,
        gameType: Int,
        nickname: String?,
        avatar: String?,
        sex: Int
    ): Boolean {
        // A single target is wrapped in a one-element list, and the action is always 0 here. As in
        // the lookups above, the callers pass the live id, the room id, the mode, the mic type, the
        // source and the seat (1, the presenter's) in these places.
        val body = InviteHostJoinBody(
            room_id = liveRoomId,
            live_id = userId,
            mode = gameType,
            action = 0,
            target_ids = arrayListOf(targetUserId),
            mic_id = sex,
            mic_type = nickname ?: "",
            source = avatar
        )
        val result = datasource.handleInvite(body).await()
        // Only a present, successful reply gives true; nothing in its data is read.
        if(result ==null ||!result.isSuccess){
            return false
        }
        return true;
    }
}
