package com.pelvinix.ixradex.config.setting.bean.module.live

import androidx.annotation.Keep

/** Beauty settings of the live module: device blacklists and the beauty model of each room type. */
@Keep
class LiveBeautyConfig {
    var mkt_black_list: List<String>? = null
    var device_black_list: List<String>? = null
    var enable_device_level_based_optimize: Boolean? = null
    /** Room type → beauty model JSON object. */
    var beauty_models: Map<String, Any>? = null
}
