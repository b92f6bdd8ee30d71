/*
 * Agent role, income and page URL read by MemberMineBean's proxy-operation accessors.
 */
package com.ixradex.member_mine.repo.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class AgentBean{
	@field:AlternateName("h5_url")
	var h5Url:String?=null
	var income:String?=null
	var role:String?=null
}
