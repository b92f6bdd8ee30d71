/*
 * An effect entry whose effectDuration reads "play_show_time" from extra, passing 4000 as the
 * helper's fallback.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import utils.long

@Keep
class BeFriendEffectItem {
    var id: Int = 0
        private set
    var extra: Map<String, String>? = null
        private set

    val effectDuration: Long get() {
        return extra?.get("play_show_time").long(4000)
    }
}
