/*
 * Wraps a nullable list of RoomOperateBean entries for one response.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class RoomOperateResponse {
    var list: List<RoomOperateBean>? = null
}
