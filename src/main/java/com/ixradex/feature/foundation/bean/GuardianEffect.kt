/*
 * Effect with an int id, default 0, and an extra map, default empty.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
data class GuardianEffect(
    var id: Int = 0,
    var extra: Map<String, Any> = emptyMap(),
)
