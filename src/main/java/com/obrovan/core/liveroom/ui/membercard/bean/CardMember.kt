/*
 * Holds a member's id, nickname and avatar as nullable, mutable fields.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import Tj.c_2

import androidx.annotation.Keep

@Keep
class CardMember {
    var id: String? = null
    var nickname: String? = null
    @c_2("avatar_url")
    var avatar: String? = null
}
