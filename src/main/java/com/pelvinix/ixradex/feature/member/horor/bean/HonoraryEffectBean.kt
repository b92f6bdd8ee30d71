/*
 * Effect id plus untyped extras.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
data class HonoraryEffectBean(
    val id: Int = 0,
    val extra: Map<String, Any>? = null
) {
    /**
     * Gives default if extras are null, the key is missing, or the value is not a String.
     */
    fun optString(key: String, default: String = ""): String {
        return extra?.get(key) as? String ?: default
    }
}
