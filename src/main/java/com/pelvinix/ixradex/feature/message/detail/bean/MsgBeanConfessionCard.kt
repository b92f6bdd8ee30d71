/*
 * Holds a confession card between a left and a right member, each with an id, avatar and nickname,
 * plus the confession time, a description and a link.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import Tj.c_2
import androidx.annotation.Keep

/**
 * No parameter has a default, so every value must be passed, though each may be null.
 */
@Keep
data class MsgBeanConfessionCard(
    @c_2("left_member_id")
    val leftMemberId: String?,
    @c_2("left_member_avatar_url")
    val leftMemberAvatarUrl: String?,
    @c_2("left_member_nickname")
    val leftMemberNickname: String?,
    @c_2("right_member_id")
    val rightMemberId: String?,
    @c_2("right_member_avatar_url")
    val rightMemberAvatarUrl: String?,
    @c_2("right_member_nickname")
    val rightMemberNickname: String?,
    @c_2("confession_time")
    val confessionTime: String?,
    val desc: String?,
    val url: String?,
)
