/*
 * Contract for friend relations: add-friend info, reward tags, profile state, accepting a request
 * and looking up friend ids.
 */
package app.message.repo

import app.message2.ListState
import com.pelvinix.ixradex.feature.message.detail.bean.MessageAddFriendInfo

/**
 * 好友关系/详情
 */
interface MessageFriendRepo {
    suspend fun getAddFriendInfo(type: String, targetId: String): MessageAddFriendInfo?
    suspend fun getFriendTags(memberId: String, rid: String, tagList: List<String>): List<app.reward.MsgRewardStatus>
    /**
     * The profile comes back as a ListState and not as a nullable bean.
     */
    suspend fun getFriendProfile(friendId: String): ListState
    /**
     * Returns nothing, so any failure can only surface as an exception.
     */
    suspend fun acceptFriend(memberId: String, friendId: String)
    suspend fun getFriendIds(firstId: String, secondId: String): List<String>
}
