package com.obrovan.core.liveroom.config

import androidx.annotation.Keep

/** How a live room is entered: enter_im 1 joins the room's chat room as the room is joined. */
@Keep
class LiveRoomPreloadConfig {
    var enter_im: Int = 0
}
