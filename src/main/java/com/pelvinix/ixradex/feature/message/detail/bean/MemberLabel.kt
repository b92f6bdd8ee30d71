/*
 * Describes one member label: a type, optional value, highlight flag, resource URL fields and a
 * schema.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MemberLabel(
    val type: String?,
    val value: String? = null,
    val highlight: Boolean = false,
    val resUrlId: String = "",
    val resUrl: String = "",
    val schema: String? = null,
) {
    /**
     * Known type values; type is a plain nullable String, so nothing restricts it to these.
     */
    companion object {
        const val TYPE_AGE = "age"
        const val TYPE_HIGH = "high"
        const val TYPE_MEDAL = "medal"
        const val TYPE_OCCUPATION = "occupation"
        const val TYPE_LOCAL = "local_desc"
    }
}
