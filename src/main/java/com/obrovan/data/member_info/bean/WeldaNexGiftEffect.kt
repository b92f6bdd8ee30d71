/*
 * Gift effect id with a free-form extra map.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep

@Keep
data class WeldaNexGiftEffect(
    val id: Int = 0,
    val extra: Map<String, Any>? = null
) {

    /**
     * Falls back to default if extra is null, the key is absent or the value is not a String.
     */
    fun optString(key: String, default: String = ""): String {
        return (extra?.get(key) as? String) ?: default
    }
}
