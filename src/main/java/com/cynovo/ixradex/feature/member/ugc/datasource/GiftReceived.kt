/*
 * Data holder for one received gift: its content, creation time, gift image URL and sender.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import androidx.annotation.Keep

@Keep
data class GiftReceived(
    var content: String? = null,
    val created_at: Long = 0,
    val gift_url: String? = null,
    val member: GiftReceivedMember? = null
)
