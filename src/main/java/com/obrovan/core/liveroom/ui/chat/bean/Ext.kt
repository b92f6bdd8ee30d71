/*
 * Mutable holder of optional extension data, including nested brand, extended brand, nameplate,
 * button and peach objects. Most fields default to null, the birthday flag to false and
 * gravity_level to -1.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import com.obrovan.data.live.datasource.server.response.MemberBrand
import entity.MediaEntityBase

class Ext : MediaEntityBase() {

    var type: String? = null

    /**
     * 是否是生日
     */
    var is_birthday: Boolean = false

    var brand: MemberBrand? = null

    var extend_brand_v2: ExtendBrandBean? = null

    /**
     * 引力等级
     */
    var  gravity_level :Int = -1

    var medals: List<Int>? = null

    var medal_list:ArrayList<String>? = null

    var nobel: String? = null

    var relations: ArrayList<String>? = null

    var nameplate: NamePlate? = null

    var enter_room_button: EnterRoomBtn? = null

    var peach: PeachBean? = null
}
