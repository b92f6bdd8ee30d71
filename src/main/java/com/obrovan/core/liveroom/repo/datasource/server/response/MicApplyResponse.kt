/*
 * Wraps the single integer status returned by a mic apply request.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class MicApplyResponse(val status: Int)
