/*
 * Converts a LiveAddFriendBean into a LiveAddFriendState, flattening its nested gift and member
 * objects into flat fields.
 */
package friend.live

import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean

fun LiveAddFriendBean.toLiveAddFriendState(): LiveAddFriendState {
    // A missing gift or member yields 0 and empty strings, so a bean without right_member gives
    // rightMemberAge 0; targetId and all source fields keep their defaults.
    return LiveAddFriendState(
        type = type,
        giftPrice = gift?.price ?: 0,
        giftIcon = gift?.icon ?: "",
        showTime = response_waiting_timestamp,
        title = title,
        desc = desc,
        actionDesc = action_desc,
        leftMemberId = left_member?.id ?: "",
        leftMemberAvatarUrl = left_member?.avatar_url ?: "",
        leftMemberNickname = left_member?.nickname ?: "",
        leftMemberSex = left_member?.sex ?: 0,
        leftMemberAge = left_member?.age ?: 0,
        rightMemberId = right_member?.id ?: "",
        rightMemberAvatarUrl = right_member?.avatar_url ?: "",
        rightMemberNickname = right_member?.nickname ?: "",
        rightMemberSex = right_member?.sex ?: 0,
        rightMemberAge = right_member?.age ?: 0,
    )
}
