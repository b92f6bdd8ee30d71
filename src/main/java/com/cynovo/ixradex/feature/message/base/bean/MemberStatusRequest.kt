/*
 * Request with target_ids; status_type is 0 unless set.
 */
package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep

@Keep
data class MemberStatusRequest(
    val target_ids: List<String>,
    val status_type: Int = 0
)
