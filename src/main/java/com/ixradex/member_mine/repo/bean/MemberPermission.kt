/*
 * Groups the optional task and agent entries; either may be null.
 */
package com.ixradex.member_mine.repo.bean

import androidx.annotation.Keep

@Keep
class MemberPermission{

	var task:Task?=null

	var agent:AgentBean?=null

}
