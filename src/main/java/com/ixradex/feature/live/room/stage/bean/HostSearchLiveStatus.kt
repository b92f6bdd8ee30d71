/*
 * Carries a host's live session fields; HostSearchBean.living() needs room_id, live_id and mode
 * all positive.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostSearchLiveStatus(
    var cupid_id: String? = null,
    var live_id: Long = 0,
    var mode: Int = 0,
    var room_id: Long = 0,
    var status: Int = 0,
    var recommend_key: String? = null
) {}
