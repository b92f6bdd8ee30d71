package com.obrovan.core.liveroom.config

import androidx.annotation.Keep
import com.obrovan.data.live.config.MicSourceBean

/**
 * The live room configuration (stored as JSON under "configuration"): the mic icons and effects
 * of each challenge gift type, how rooms are entered (live_room_preload_config) and the props
 * setting (prop_setting).
 */
@Keep
class LiveConfiguration {
    var gold_mic_source: Map<String, MicSourceBean>? = null
    var live_room_preload_config: LiveRoomPreloadConfig? = null
    var prop_setting: PropSetting? = null
    var relations_operate_mic_schedule_and_income_switch: Int? = null
}
