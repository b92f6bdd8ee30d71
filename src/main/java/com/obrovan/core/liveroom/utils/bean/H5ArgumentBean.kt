/*
 * Plain holder for scene, room, live, chat room, mode and cupidId strings, all nullable.
 */
package com.obrovan.core.liveroom.utils.bean

import androidx.annotation.Keep

@Keep
class H5ArgumentBean {
    var scene_type: String? = null
    var room_id: String? = null
    var live_id: String? = null
    var chat_room_id: String? = null
    var mode: String? = null
    var cupidId: String? = null
}
