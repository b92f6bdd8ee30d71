/*
 * Extends the base auth bean with a Facebook nickname and a register_group flag that defaults to
 * false.
 */
package com.ixradex.feature.login.facebook.bean

import Tj.c_2
import androidx.annotation.Keep
import com.ixradex.feature.login.base.base.AuthBean

@Keep
class FacebookApiAuthBean: AuthBean() {
    var facebookNickname: String? = null

    @c_2("register_group")
    var registerGroup = false
}
