/*
 * Member record held in search results; every field has a default, with online defaulting to zero.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import androidx.annotation.Keep

@Keep
data class Member(
    val id: String? = null,
    val nickname: String? = null,
    val member_id: String? = null,
    val online: Int = 0,
    val avatar_url: String? = null
)
