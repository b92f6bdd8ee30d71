/*
 * Holds one received gift: text, creation time, gift URL and the sending member.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GiftReceived(
    var content: String? = null,
    val created_at: Long = 0,
    val gift_url: String? = null,
    val member: GiftReceivedMember? = null
)
