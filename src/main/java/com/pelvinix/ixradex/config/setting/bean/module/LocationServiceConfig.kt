/*
 * Holds one location service setting, with defaults for service type, provider, retry count,
 * timeout and -1 start/end values.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
class LocationServiceConfig {
    var exp: String = ""
    var start: Int = -1
    var end: Int = -1
    var service_type: String = "gms"
    var provider: String = "fused"
    var retry_count: Int = 3
    var timeout: Long = 5000L
}
