package com.obrovan.core.liveroom.repo.bean

/** An invite to join a small team, from a member. */
class JoinGroupInviteMsg(
    val smallTeamId: String?,
    val teamAvatarUrl: String?,
    val teamNickname: String?,
    val smallTeamRequestId: String?,
    val memberId: String?,
    val memberAvatarUrl: String?,
    val memberNickname: String?,
    val desc: String?
) : AbsControlMsg(Type.JOIN_GROUP_INVITE)
