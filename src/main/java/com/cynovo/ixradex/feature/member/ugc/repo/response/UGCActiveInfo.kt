/*
 * Holds one user-generated content activity record as immutable values; every field defaults to
 * zero or an empty string when left unset.
 */
package com.cynovo.ixradex.feature.member.ugc.repo.response

import androidx.annotation.Keep

/**
 * Keep preserves this class through code shrinking.
 */
@Keep
data class UGCActiveInfo(
    val activity_id: Long = 0L,
    val title: String = "",
    val description: String = "",
    val id: String = "",
    val member_id: Long = 0L,
    val member_nickname: String = "",
    val member_avatar: String = "",
    val start_time: Long = 0L,
    val end_time: Long = 0L,
    val cover: String = "",
    val subscriber_count: Int = 0,
    val rating: String = "",
    val status: Int = 0,
    val reject_reason: String = "",
    val created_at: Long = 0L,
    val updated_at: Long = 0L,
)
