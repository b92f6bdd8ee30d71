/*
 * Invite response with a single required status value and no default.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

@Keep
data class InviteResponse(
    val status: Int,
)
