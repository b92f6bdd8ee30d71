/*
 * Pairs a nullable activity list, defaulting to null, with a total.
 */
package com.cynovo.ixradex.feature.member.ugc.repo.response

import androidx.annotation.Keep

@Keep
data class UGCActiveInfoResponse(
    val show_entry: Boolean = false,
    val total: Int = 0,
    val list: List<UGCActiveInfo>? = null
)
