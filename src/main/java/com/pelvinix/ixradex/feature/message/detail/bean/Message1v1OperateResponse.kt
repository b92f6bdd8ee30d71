/*
 * Holds the fields of a one-to-one message action. Every field has a default, so a missing count
 * is 0 and a missing text is null.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class Message1v1OperateResponse(
    val pay_role: Int = 0,
    val experience_desc: String? = null,//  体验券说明
    val income_text: String? = null,
    val consume_text: String? = null,
    val male_experience_card_num: Int = 0,//体验卡数量
    val action_connect_label: String? = null,
)
