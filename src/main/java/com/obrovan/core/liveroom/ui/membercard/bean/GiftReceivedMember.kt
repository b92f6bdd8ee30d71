/*
 * Immutable member fields attached to a received gift, each defaulting to null.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import androidx.annotation.Keep

@Keep
data class GiftReceivedMember(
    val avatar_url: String?=null,
    val id: String?=null,
    val nickname: String?=null
)
