/*
 * Holds one host search entry and derives from its nested status whether that host is currently
 * live.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostSearchBean(
    var invite_status: Int = 0,
    var online_status: Int = 0,
    var live_status: HostSearchLiveStatus? = null,
    var member: HostSearchMember? = null
) {
    /**
     * Null live_status or any zero field yields false; room_id 5, live_id 9, mode 0 gives false.
     */
    fun living(): Boolean {

        return (live_status?.room_id ?: 0L) > 0L && (live_status?.live_id ?: 0L) > 0L &&
                (live_status?.let { it.mode > 0 } ?: false)
    }
}
