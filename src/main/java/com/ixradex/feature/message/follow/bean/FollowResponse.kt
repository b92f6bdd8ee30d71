/*
 * Holds one followed user's profile and nested live status; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.ixradex.feature.message.follow.bean

import androidx.annotation.Keep

@Keep
data class FollowResponse(
    val id: String?,
    val nickname: String?,
    val sex: Int = 0,
    val age: Int = 0,
    val avatar_url: String?,
    val relation_type: String?,
    val intro: String?,
    val recommend_key: String?,
    val live_status: LiveStatusResponse?
)
