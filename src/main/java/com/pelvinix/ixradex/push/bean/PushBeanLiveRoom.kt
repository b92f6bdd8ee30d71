/*
 * Holds live room identifiers and settings for a push, with the mode number starting at 0.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanLiveRoom {
    @AlternateName("room_id")
    var roomId: String? = null

    @AlternateName("live_id")
    var liveId: String? = null

    @AlternateName("member_id")
    var memberId: String? = null

    /**
     * The setter is private, so code outside this class can read recomId but not assign it.
     */
    @AlternateName("recommend_key")
    var recomId: String? = null
        private set

    var source: String? = null

    var mode: Int = 0
}
