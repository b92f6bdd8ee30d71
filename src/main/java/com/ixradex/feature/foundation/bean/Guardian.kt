/*
 * Guardian member plus effects keyed by string.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
data class Guardian(
    var member: GuardianMember? = null,

    var relation_sp: Map<String, GuardianEffect>? = null,
) {
    /**
     * False when member is null or its id is null or empty.
     */
    fun hasValidGuardian(): Boolean {
        val id = member?.id
        return !id.isNullOrEmpty()
    }
}
