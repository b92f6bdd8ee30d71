/*
 * Carries an optional TordaNorMsg list, a user limit defaulting to 0 and an optional tip.
 */
package com.ixradex.feature.message.tordanor.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class TordaNorResponse(
    @c_2("hello_msg")
    val helloMsg: List<TordaNorMsg>? = null,
    @c_2("user_limit")
    val userLimit: Int = 0,
    val tip: String? = null
)
