/*
 * One icon and text entry; either field may be null.
 */
package com.ixradex.member_detail.bean

import androidx.annotation.Keep

@Keep
data class UnfriendedItem(
    val icon: String? = null,
    val text: String? = null
)
