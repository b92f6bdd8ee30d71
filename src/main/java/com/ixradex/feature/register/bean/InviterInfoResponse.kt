/*
 * Inviter profile fields, each defaulting to null or 0 so that all are optional.
 */
package com.ixradex.feature.register.bean

import androidx.annotation.Keep

@Keep
data class InviterInfoResponse(
    val member_id: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val age: Int = 0
)
