/*
 * Ban response where time has no default, unlike reason and banned_info.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
class BannedResponse(
    var reason: String? = null,
    var time: String?,
    var banned_info: BannedInfo? = null
)
