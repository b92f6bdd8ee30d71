/*
 * Holds female and presenter bubble entries plus a male-show flag; each bubble time defaults to
 * -1.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

@Keep
class TimeRoomBubbles {
    var female: Bubbles? = null
    var presenter: Bubbles? = null
    var isMaleShow: Boolean = false

    @Keep
    class Bubbles {
        var id: String? = null
        var time: Long = -1
    }

}
