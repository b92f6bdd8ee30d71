/*
 * Live-stream state for a member, with some JSON names mapped through AlternateName. copy() builds
 * a duplicate, and the boolean helpers compare status and fireworks_status against fixed codes.
 */
package com.obrovan.data.member_info.bean

import serialization.AlternateName
import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class LiveStatus : MediaEntityBase() {
	var mode = 0
	//描述信息
	var desc: String? = null //status值(1:直播中)
	var status = 0
	var liveId: String? = null
	var roomId: String? = null

	@AlternateName(value = "encrypt_room_id")
	var encryptRoomId: String? = null
	@AlternateName(value = "avatar_url")
	var avatarUrl: String? = null
	@AlternateName(value = "recommend_key")
	var recomId: String? = null
	var fireworks_status = 0


	/**
	 * Copies each field declared in this class into a new instance, so a field added to the class
	 * must also be added here or copies lose it.
	 */
	fun copy(): LiveStatus {
		val status = LiveStatus()
		status.mode = mode
		status.desc = desc
		status.status = this.status
		status.liveId = liveId
		status.roomId = roomId
		status.encryptRoomId = encryptRoomId
		status.avatarUrl = avatarUrl
		status.recomId = recomId
		status.fireworks_status = fireworks_status
		return status
	}

	// 是否是直播中
	@get:JvmName("isLivingValue")
	val isLiving: Boolean
		get() = isLiving()

	/**
	 * Only 1 counts as live; the default 0 and any other value read as not live.
	 */
	fun isLiving(): Boolean {
		return this.status == 1
	}

	// 是否有连麦奖励
	fun hasLiveMicRewards(): Boolean {
		return fireworks_status == 1
	}

	// 是否处于连麦奖励倒计时
	fun isLiveMicRewardsCountDown(): Boolean {
		return fireworks_status == 2
	}
}
