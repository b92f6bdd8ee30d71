/*
 * Holds a nullable list of location service configs and an integer flag defaulting to 0.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
class LocationSettingModule {
    var location_service_configs: List<LocationServiceConfig>? = null
    var upload_gps_when_failure:Int = 0
}
