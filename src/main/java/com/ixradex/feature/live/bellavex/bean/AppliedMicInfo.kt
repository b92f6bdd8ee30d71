/*
 * Holds one queued user's profile fields, each defaulting to null or 0 when absent.
 */
package com.ixradex.feature.live.bellavex.bean

import androidx.annotation.Keep

@Keep
data class AppliedMicInfo(
    val id: String? = null,
    val avatar_url: String? = null,
    val nickname: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val height: Int = 0,
    val channel_icon: String? = null,
) {

}
