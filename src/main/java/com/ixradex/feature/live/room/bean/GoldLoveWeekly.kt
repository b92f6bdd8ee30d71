/*
 * Holds an avatar URL and nickname, with is_visible defaulting to true.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class GoldLoveWeekly {
    val avatar_url: String? = null
    val is_visible = true
    val nickname: String? = null
}
