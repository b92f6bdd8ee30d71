/*
 * Holds one received gift's content, created_at value (default 0), gift URL and member.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import androidx.annotation.Keep

@Keep
data class GiftReceived(
    var content: String?=null,
    val created_at: Long=0,
    val gift_url: String?=null,
    val member: GiftReceivedMember?=null
)
