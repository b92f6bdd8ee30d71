/*
 * Friend card data whose flags come from type (agreed, reject or overtime) and from each side's
 * sex code, where 0 means male.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgFriendCardBean(
    val title: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val type: String? = null,
    val left_member_id: String? = null,
    val right_member_id: String? = null,
    val left_member_avatar_url: String? = null,
    val right_member_avatar_url: String? = null,
    val left_member_sex: Int = 0,
    val right_member_sex: Int = 0,
    val friend_request_id: String? = null
) {
    /**
     * Case-sensitive match, so a null or any other type leaves all three flags false.
     */
    val isAgreed: Boolean
        get() = type == "agreed"
    val isReject: Boolean
        get() = type == "reject"
    val isOvertime: Boolean
        get() = type == "overtime"
    val isLeftMale: Boolean
        get() = left_member_sex == 0
    val isRightMale: Boolean
        get() = right_member_sex == 0
}
