/*
 * Holds extra video room data: name plate backgrounds, the online count, a show_flow flag with an
 * optional expiry, and member and nobel maps keyed by string.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

import com.obrovan.core.liveroom.ui.chat.bean.NamePlate

@Keep
class VideoRoomBaseExtendBean{
    var bg_resource: List<NamePlate>? = null
    var online_num: Int ?= 0
    var show_flow: Boolean = false
    var flow_expire: Long?= null
    var members_map: HashMap<String, RoomExtMemberBean>?= null
    var nobel_map: HashMap<String, String>?= null

}
