/*
 * Carries only an optional session id returned by the server.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
class SessionResponse {
    var session_id: String?= null
}
