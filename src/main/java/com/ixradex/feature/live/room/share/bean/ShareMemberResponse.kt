/*
 * Holds a member's id, nickname and avatar URL, each optional and null by default.
 */
package com.ixradex.feature.live.room.share.bean

import androidx.annotation.Keep

@Keep
data class ShareMemberResponse(
    val id: String? = null,
    val nickname: String? = null,
    val avatar_url: String? = null
)
