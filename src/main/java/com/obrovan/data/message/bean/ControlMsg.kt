package com.obrovan.data.message.bean

import androidx.annotation.Keep

/**
 * Every field is nullable and has no default, so all five must be passed.
 */
@Keep
data class ControlMsg(
    val msg_id: String?,
    val msg_type: String?,
    val content: String?,
    val msg_status: Int?,
    val extra: String?
)
