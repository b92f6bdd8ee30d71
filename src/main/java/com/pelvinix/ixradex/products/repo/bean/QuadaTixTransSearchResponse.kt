/*
 * Wraps a single optional member record held in target_member.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.MemberBean

@Keep
data class QuadaTixTransSearchResponse(
        val target_member: MemberBean? = null
)
