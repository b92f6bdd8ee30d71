/*
 * Search result body: a list of wrappers, each holding one Member.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import androidx.annotation.Keep

@Keep
data class SearchMemberResponse(
    val list: List<MemberWrapper>
)
