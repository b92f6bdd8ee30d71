/*
 * Describes one seller: optional member record, label list, chat id and description, each of which
 * may be absent.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.MemberBean

@Keep
data class QuadaTixSellerInfo(
        val member: MemberBean? = null,
        val labels: List<QuadaTixSellerLabel>? = null,
        val chat_id: String? = null,
        val desc: String? = null
)
