/*
 * Wraps the single integer status returned by a mic operation request.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class MicOperateResponse(val status: Int)
