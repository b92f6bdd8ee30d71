package com.obrovan.core.liveroom.config

import androidx.annotation.Keep
import com.obrovan.data.live.config.MicSourceBean

/**
 * The live room configuration (stored as JSON under "configuration"): the mic icons and effects
 * of each challenge gift type.
 */
@Keep
class LiveConfiguration {
    var gold_mic_source: Map<String, MicSourceBean>? = null
}
