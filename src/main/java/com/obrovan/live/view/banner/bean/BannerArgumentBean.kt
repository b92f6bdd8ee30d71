/*
 * Kept holder of nullable strings for chat_room_id, room_id, new_room_id, live_id, cupidId,
 * scence, mode and show_red_dot.
 */
package com.obrovan.live.view.banner.bean

import androidx.annotation.Keep

@Keep
class BannerArgumentBean {
    var chat_room_id: String? = null
    var room_id: String? = null
    var new_room_id: String? = null
    var scence: String? = null
    var cupidId: String? = null
    var live_id: String? = null
    var mode: String? = null
    var show_red_dot: String? = null
}
