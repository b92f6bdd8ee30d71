/*
 * Extends MediaEntityBase with an optional appKey and an integer openH5PayRisk defaulting to 0.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class TallaLinConfig : MediaEntityBase() {
    var appKey: String? = null
    var openH5PayRisk: Int = 0
}
