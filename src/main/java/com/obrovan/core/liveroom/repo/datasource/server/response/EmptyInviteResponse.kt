/*
 * Carries only an optional invite id from an invite reply.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
class EmptyInviteResponse {
    var invite_id: String?= null
}
