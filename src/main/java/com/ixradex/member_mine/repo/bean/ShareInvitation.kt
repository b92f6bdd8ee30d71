/*
 * Invitation data with bound code, binding status and page URL, all defaulting to null.
 */
package com.ixradex.member_mine.repo.bean

import androidx.annotation.Keep

@Keep
 data class ShareInvitation(
	val bound_invite_code:String? = null,
	val bind_status:String?=null,
	val h5_url:String?=null)
