/*
 * Wraps an optional list of RechargeRecordInfo with a has_next flag that defaults to false.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class RechargeRecordResponse(
    val list: List<RechargeRecordInfo>? = null,
    val has_next: Boolean = false,
)
