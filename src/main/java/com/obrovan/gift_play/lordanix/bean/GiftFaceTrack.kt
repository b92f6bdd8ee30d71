/*
 * Gift subtype adding a Long showTime that starts at 5000.
 */
package com.obrovan.gift_play.lordanix.bean

import androidx.annotation.Keep

@Keep
class GiftFaceTrack:Gift(){
    var showTime = 5000L
}
