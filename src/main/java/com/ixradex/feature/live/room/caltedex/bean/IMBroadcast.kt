/*
 * Flat mutable holder for one broadcast message; every field is nullable and starts as null, so
 * any value never set stays null.
 */
package com.ixradex.feature.live.room.caltedex.bean

import androidx.annotation.Keep

@Keep
class IMBroadcast {
    var msgType: String? = null

    var avatar_url: String? = null

    var content: String? = null

    var has_button: Boolean? = null

    var duration: Int? = null

    var button_title: String? = null

    var button_jump_type: Int? = null

    var button_url: String? = null

    var back_img_type: Int? = null

    var back_url: String? = null

    var effect_id: Int? = null
}
