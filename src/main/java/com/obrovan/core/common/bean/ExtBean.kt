/*
 * Carries two string tags, both empty by default, and turns them into a map keyed by their
 * property names.
 */
package com.obrovan.core.common.bean

import androidx.annotation.Keep

@Keep
data class ExtBean(val recommend_key: String = "",
                   val from_source: String = "") {
    fun toMap(): Map<String, String> {
        return mapOf(
                "recommend_key" to recommend_key,
                "from_source" to from_source
        )
    }
}
