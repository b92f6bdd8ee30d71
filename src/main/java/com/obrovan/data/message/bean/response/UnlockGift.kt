/*
 * A mutable holder with defaults, so it can be built empty and then filled.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/** The gift_info of CallUnlockGiftResponse. */
@Keep
class UnlockGift {
    var id: Int = 0
    var name: String? = null
    var icon: String? = null
    var price: Int = 0
}
