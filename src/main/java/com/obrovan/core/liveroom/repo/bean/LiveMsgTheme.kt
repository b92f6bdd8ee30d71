/*
 * Holds a message's background and font color strings, both null until set, under the alternate
 * names msg_bg_color and msg_font_color.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
class LiveMsgTheme {
    @AlternateName("msg_bg_color")
    var msgBgColor: String? = null

    @AlternateName("msg_font_color")
    var msgFontColor: String? = null
}
