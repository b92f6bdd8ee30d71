/*
 * Full member profile that adds contact, detail, tag and status fields to BaseMemberBean. Its
 * helper methods turn tags, online_status, sex and created_at into flags.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep
import gender.GenderMapper
import util.GiftFileUtils
import java.util.concurrent.TimeUnit

@Keep
open class MemberBean : BaseMemberBean() {
	//会员手机号
	@JvmField
	var phone: String? = null
	//会员邮箱
	var email: String? = null
	//会员区号
	var region_code: String? = null
	@JvmField
	var logout = false
	var weight: String? = null
	@JvmField
	var gender: String? = GenderMapper.Companion.nameOf(0)
	var company: String? = null
	@JvmField
	var register_at: String? = null
	var register_location: LocationInfo? = null
	var created_at: Long = 0
	var education_id: String? = null
	var hometown_id: String? = null
	var occupation_id: String? = null
	var religion_id: String? = null
	var salary_id: String? = null
	var school: String? = null
	var nation: String? = null
	var language: String? = null
	var language_text: String? = null
	@JvmField
	var height = 0
	var intro: String? = null

	// 个人特征
	var character_id_list: List<String>? = null
	var language_id_list: List<String>? = null
	var hobby_id_list: List<String>? = null
	var hobby: List<String>? = null

	@JvmField
	var is_matchmaker = false

	var tags: List<String>? = null
	var user_tags: List<UserMarker>? = null

	var live_status: LiveStatus? = null
	var ip_location: LocationInfo? = null

	@JvmField
	var token: String? = null
	var location_name: String? = null

	@JvmField
	var online_status = 0

	@JvmField
	var ip_province: String? = null

	private val TAG = "MemberBean"

	//是否活跃
	fun activeMember(): Boolean {
		// Exact, case-sensitive match on the tag string; a null or empty tag list gives false.
		return tags != null && tags!!.contains("ActiveMember")
	}

	//是否新用户
	fun newMember(): Boolean {
		return tags != null && tags!!.contains("NewMember")
	}

	/**
	 * now is milliseconds divided by 1000, so created_at must be in epoch seconds. Example:
	 * created_at 1000 and now 87000 give a difference of 86000, which is at most 86400, so true.
	 * Logs on every call.
	 */
	fun isNewUser(): Boolean {
		val now = System.currentTimeMillis() / 1000
		val limitTime: Long = TimeUnit.DAYS.toSeconds(1)
		GiftFileUtils.getLogger().i(TAG,
			"inRegisterLimitDays :: currentTime = $now, created_at = $created_at, limitTime = $limitTime")
		return (now - created_at) <= limitTime
	}

	//是否在线
	fun onLine(): Boolean {
		return online_status == 1
	}

	val isFemale: Boolean
		get() = sex == 1

	val isMale: Boolean
		get() = sex == 0
}
