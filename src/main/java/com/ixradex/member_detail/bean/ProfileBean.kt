/*
 * Holds an icon resource id and its text; @Keep protects it from code shrinking.
 */
package com.ixradex.member_detail.bean

import androidx.annotation.Keep

@Keep
data class ProfileBean(
    val iconResId: Int,
    val content: String
)
