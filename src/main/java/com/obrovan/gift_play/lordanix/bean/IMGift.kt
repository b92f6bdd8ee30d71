/*
 * Kept standalone holder with nullable id, name, effect_url and a string-to-string description
 * map.
 */
package com.obrovan.gift_play.lordanix.bean

import androidx.annotation.Keep

@Keep
class IMGift {
    var id:Int? = null
    var name :String? = null
    var effect_url:String? = null
    var gift_description :Map<String,String>? = null
}
