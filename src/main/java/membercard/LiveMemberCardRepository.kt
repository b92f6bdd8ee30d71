/*
 * Loads a member card, the member's friend avatars and their received gifts through MemberCardApi.
 * Ids and mode from the current live room in LiveDataSource are preferred over the caller's
 * arguments. Each method awaits an ApiCall and turns a null, failed or empty response into null or
 * an Empty result.
 */
package membercard

import app.text.StringUtils
import cardmodel.GiftReceivedItem
import cardmodel.MemberFriendsResult
import cardmodel.MemberGiftResult
import codec.StringCodec
import honorwallmodel.FriendAvatar
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.flow.MutableSharedFlow
import live.datasource.LiveDataSource

class LiveMemberCardRepository(private val dataSource: MemberCardApi, private val liveRoomDataSource: LiveDataSource) : MemberCardRepository {

    private val roomMemberFlow = MutableSharedFlow<MemberBean>()

    // 获取麦友卡
    override suspend fun getMemberInfo(
        targetId: String?,
        roomId: Long,
        liveId: Long,
        mode: Int,
        cupidId: String?
    ): MemberCardBean? {
        // Room id, live id and mode come from the current live room when they are positive;
        // otherwise the passed-in values are used. For example, a current room id of 0 falls back
        // to roomId.
        var currentRoomId = getLiveRoom()?.roomId ?: 0L
        val currentLiveId = getLiveRoom()?.liveId ?: 0L
        val currentMode = getLiveRoom()?.mode ?: 0
        // The active member's id overrides the cupidId argument. If both are blank, the encoded
        // room id is sent instead, provided it is positive.
        var cupidId = liveRoomDataSource.getActiveMember()?.member?.id ?: cupidId
        // 房间信息缺失时使用传入的参数
        if (currentRoomId <= 0) currentRoomId = roomId
        var roomMemberId = if(StringUtils.isBlankOrNull(cupidId)) {
            if (currentRoomId > 0) StringCodec.encode(currentRoomId.toString()) else cupidId
        } else cupidId;
        // Returns the card only when both the response and its data are present, otherwise null.
        return dataSource.getMemberCard(targetId, currentRoomId.toString(), (if(currentLiveId <= 0) liveId else currentLiveId).toString(), (if(currentMode <= 0) mode else currentMode).toString(), roomMemberId).await()?.takeIf { it.data != null }?.data
    }

    // 获取麦友卡好友头像
    override suspend fun getMemberFriends(targetId: String?): MemberFriendsResult{
        // A successful response with a non-empty friend list gives Loaded, where a missing avatar
        // becomes an empty string, plus the H5 url. An empty list gives Empty with the url. A
        // failed or null response gives Empty without it.
        return dataSource.getFriendList(targetId).await()?.takeIf { it?.isSuccess == true }?.data?.let { response ->
            response.friendList?.map { FriendAvatar(it.member?.avatar?:"") }?.takeIf { it?.isNotEmpty() == true }?.let {  MemberFriendsResult.Loaded(it, response.dorroTiaH5Url) }?: MemberFriendsResult.Empty(response.dorroTiaH5Url)
        }?:MemberFriendsResult.Empty()
    }

    override suspend fun getMemberGiftReceived(targetId: String?): MemberGiftResult {
        // Requests a page size of 4. A failed response and an empty list both end as Empty, and a
        // success with null data counts as an empty list.
        return dataSource.getReceivedGifts(targetId, 4).await()?.let {
            if (it.isSuccess) {
                it.data?:listOf()
            } else null
        }?.map { gift ->
            GiftReceivedItem(gift.member?.avatar_url, gift.gift_url)
        }?.takeIf { it.isNotEmpty() }?.let {
            MemberGiftResult.Loaded(it)
        } ?: MemberGiftResult.Empty
    }

    /**
     * Reads the current value of the live room state, which is nullable and may be absent.
     */
    fun getLiveRoom() = liveRoomDataSource.liveRoom.value
}
