/*
 * Numeric effect id plus loosely typed extra values, empty by default.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GuardianEffect(
    var id: Int = 0,
    var extra: Map<String, Any> = mapOf()
)
