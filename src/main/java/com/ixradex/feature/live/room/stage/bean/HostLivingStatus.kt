/*
 * Carries a host's live session; HostBean.living() needs non-null room_id and live_id and mode
 * above zero.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class HostLivingStatus(
    var user_id: String? = null,
    var room_id: String? = null,
    var live_id: String? = null,
    var desc: String? = null,
    var mode: Int = 0,
    var is_owner: String? = null,
    var mic_type: String? = null //1=开榜 2=捧榜 3=普通用户
)
