package com.ixradex.feature.live.api.bean

import androidx.annotation.Keep

/** The member a recommended room invites the user to (its cup), as the server sends it. */
@Keep
data class RecommendRoomsMember(
    val id: String? = null,
    val avatar_url: String? = null,
    val nickname: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val location_name: String? = null,
    val recommend_user_tags: List<RecommendUserTag>? = null
)
