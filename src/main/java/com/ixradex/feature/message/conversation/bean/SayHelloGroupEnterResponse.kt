/*
 * Holds the reply to entering a say-hello group: a test group label, member details, and a
 * greeting preview and title, all nullable.
 */
package com.ixradex.feature.message.conversation.bean

import androidx.annotation.Keep

import com.obrovan.data.message.bean.response.MemberResponse

@Keep
data class SayHelloGroupEnterResponse(
    val ab_group: String? = null,
    val member_detail_list: List<MemberResponse>? = null,
    val new_gretting_preview: String? = null,
    val new_gretting_title: String? = null
)
