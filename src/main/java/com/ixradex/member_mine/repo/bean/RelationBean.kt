/*
 * Relation counts kept as strings, with the unread new-follower count capped at "99+" for display.
 */
package com.ixradex.member_mine.repo.bean

import app.text.StringUtils
import entity.MediaEntityBase

class RelationBean: MediaEntityBase() {
	var follow:String?=null

	var followed:String?=null

	var new_followed:String?=null

	var new_friends:String?=null

	var visitor:String?=null

	fun getFollowUnreadNum(): String {
		var num = 0
		val limit = "99+"
		try {
			num = if (new_followed == limit){
				100
			}else {
				new_followed?.let { StringUtils.parseIntOrNull(it) } ?: 0
			}
		}catch (e: Exception){
			// an unparsable count is shown as 0
		}
		// Example: "99+" maps to 100 and returns "99+"; a null count maps to 0 and returns "0".
		return if (num <= 99) "$num" else limit
	}

}
