/*
 * Holds one RTC channel's id, its pull and push URLs, an access token and the integer which.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
class RtcServer {
    var channel_id: String? = null
    var pull_url: String? = null
    var which: Int = 0
    var push_url: String? = null
    var access_token: String? = null
}
