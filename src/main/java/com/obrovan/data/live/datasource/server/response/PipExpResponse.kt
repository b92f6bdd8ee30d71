/*
 * Wraps one server flag, which stays false unless the reply sets it.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

@Keep
data class PipExpResponse(
        // 是否分组
        val is_experiment_group:Boolean = false
)
