package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostBean(
    var member: HostMember? = null,

    var online_status: Int = 0, //主持状态 1=在线 2=离线 3=直播中 4=通话中
    var invite_status: Int = 0, //邀请状态 1=已邀请 2=未邀请
    var live_status_info: HostLivingStatus? = null
) {
    /**
     * @return true 直播中
     */
    fun living(): Boolean {
        val statusInfo = live_status_info ?: return false
        // Living needs room_id and live_id both non-null and mode above zero; online_status is
        // ignored.
        return statusInfo.room_id != null && statusInfo.live_id != null && statusInfo.mode > 0
    }

}
