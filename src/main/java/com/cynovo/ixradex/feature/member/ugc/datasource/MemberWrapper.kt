/*
 * Wraps one Member and is the element type of SearchMemberResponse's list.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import androidx.annotation.Keep

@Keep
data class MemberWrapper(
    val member: Member
)
