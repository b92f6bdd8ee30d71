/*
 * Holds a version, default 0, and an optional string-to-string translation map.
 */
package com.ixradex.data.translation.repo.bean

import androidx.annotation.Keep

@Keep
data class TranslationResp(
    val version: Long = 0L,
    val translation: Map<String, String>? = null
)
