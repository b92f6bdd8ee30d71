/*
 * Holds one member's avatar, id, nickname and effect lists grouped by string key.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
data class GuardianMember(
        var avatar_url: String? = null,
        var effect: Map<String, List<GuardianEffect>> ? = null,
        var id: String? = null,
        var nickname: String? = null
)
