/*
 * Open base gift record with nullable string fields and an id that defaults to zero, extended by
 * the gift subtypes.
 */
package com.obrovan.gift_play.lordanix.bean

import androidx.annotation.Keep

@Keep
open class Gift {
    var giftImage: String? = null
    var senderId: String? = null
    var receiverId: String? = null
    var name: String? = null
    var id: Int = 0
    var localUUid: String? = null
    var effect_url:String? = null
    var message:String? = null
}
