/*
 * Gift subtype holding an optional list of GiftBase items, null until assigned.
 */
package com.obrovan.gift_play.lordanix.bean

import app.gift3.GiftBase

class GiftItemListHolder constructor() :Gift() {
    var giftItems : List<GiftBase>? = null
}
