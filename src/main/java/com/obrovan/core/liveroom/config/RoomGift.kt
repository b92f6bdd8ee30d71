/*
 * Describes one room gift by text, name and icon, with price and gift_id defaulting to 0.
 */
package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

class RoomGift : MediaEntityBase() {
    var content: String? = null
    var name: String? = null
    var price = 0
    var gift_id = 0
    var icon_url: String? = null
}
