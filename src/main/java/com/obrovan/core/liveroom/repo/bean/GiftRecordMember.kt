/*
 * Member details for a gift record; every field is nullable except sex and age, which default to
 * 0.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import com.obrovan.data.live.datasource.server.response.MemberBrand

@Keep
data class GiftRecordMember(
    val id: String?,
    val nickname: String?,
    val member_id: String?,
    val sex: Int = 0,
    val avatar_url: String?,
    val brand: MemberBrand?,
    val age: Int = 0
)
