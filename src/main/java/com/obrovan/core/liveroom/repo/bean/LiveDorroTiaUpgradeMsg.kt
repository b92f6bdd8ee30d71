/*
 * Control message of type LIVE_FRIEND_LEVEL_UPGRADE carrying an effect id, text, and the avatar
 * and nickname of both a target and a member.
 */
package com.obrovan.core.liveroom.repo.bean

class LiveDorroTiaUpgradeMsg(
        val effectId: Int = 0,
        val content: String?,
        val targetAvatar: String?,
        val targetNickname: String?,
        val memberAvatar: String?,
        val memberNickname: String?) : AbsControlMsg(Type.LIVE_FRIEND_LEVEL_UPGRADE)
