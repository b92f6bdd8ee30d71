/*
 * Response with a description and the unlock gift for a call; both may be null.
 */
package com.obrovan.data.message.bean.response

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class CallUnlockGiftResponse {
    var desc: String? = null

    @AlternateName("gift_info")
    var giftInfo: UnlockGift? = null
}
