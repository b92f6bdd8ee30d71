/*
 * Holds one order record: id, creation time, count and countdown as numbers, member and target as
 * member records, optional note and conversation id, and an integer status.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.MemberBean

@Keep
data class QuadaTixOrderInfo(
        val order_id: Long = 0,
        val member: MemberBean? = null,
        val target: MemberBean? = null,
        val created_at: Long = 0,
        val count: Long = 0,
        val note: String? = null,
        val countdown: Long = 0,
        val conversation_id: String? = null,
        val status: Int = 0
)
