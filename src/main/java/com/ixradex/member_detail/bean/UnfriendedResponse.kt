/*
 * Wraps a nullable list of unfriended entries; it is null when no list is set.
 */
package com.ixradex.member_detail.bean

import androidx.annotation.Keep

@Keep
data class UnfriendedResponse(
    val info: List<UnfriendedItem>? = null
)
