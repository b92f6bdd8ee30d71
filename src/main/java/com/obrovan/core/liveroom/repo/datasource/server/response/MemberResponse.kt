/*
 * Describes one member by id, sex, avatar URL, nickname and age; age alone has no default value.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class MemberResponse(
    val id: String? = null,
    val sex: Int = 0,
    val avatar_url: String? = null,
    val nickname: String? = null,
    val age: Int
)
