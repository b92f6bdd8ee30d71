/*
 * Bundles a live id, an integer action code and an optional target id.
 */
package com.ixradex.feature.live.bellavex.bean

import androidx.annotation.Keep

@Keep
data class BellaVexRequestBody(
    val live_id: Long = 0,
    val action: Int = 0,
    val target_id: String? = null,
) {

}
