package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

/**
 * The member card carried in a chat message's ext "brand" JSON; the chat falls back to its nickname.
 */
@Keep
class MemberBrand {
    var nickname: String? = null
}
