package com.obrovan.core.liveroom.config

import androidx.annotation.Keep
import com.obrovan.core.liveroom.ui.chat.bean.PeachConfigBean

/**
 * The live room's v3 configuration (stored as JSON under "v3configuration"): the price from which
 * video gift messages fold in the chat, and the peach sign-in config.
 */
@Keep
class LiveV3Configuration {
    var video_gift_msg_fold_price: Int = 0
    var peach_config: PeachConfigBean? = null
}
