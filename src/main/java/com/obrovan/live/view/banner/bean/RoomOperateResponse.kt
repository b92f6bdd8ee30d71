/*
 * Kept wrapper around a nullable list of RoomOperateBean entries.
 */
package com.obrovan.live.view.banner.bean

import androidx.annotation.Keep

@Keep
class RoomOperateResponse {
    var list: List<RoomOperateBean>? = null
}
