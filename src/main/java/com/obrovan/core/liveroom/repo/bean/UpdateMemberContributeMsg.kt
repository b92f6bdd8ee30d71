package com.obrovan.core.liveroom.repo.bean

/**
 * totalScore is already display text; timestamp is 0 when not given.
 */
class UpdateMemberContributeMsg(
    // 时间戳
    val timestamp: Long = 0,
    // 麦位上的用户的 memberId
    val memberId: String?,
    // 贡献值， 用于显示时的值
    val totalScore: String?,
    // 头像集合
    val avatars: List<String>,
) : AbsControlMsg(Type.UPDATE_MEMBER_CONTRIBUTE)
