/*
 * Pairs a nullable followed-user list with an updated_at Long that defaults to 0.
 */
package com.ixradex.feature.message.follow.bean

import androidx.annotation.Keep

@Keep
data class MessageFollowResponse(
    val updated_at: Long = 0,
    val list: List<FollowResponse>? = null
)
