/*
 * One level: a count paired with its award_diamond amount.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

@Keep
data class ChatFloatWindowLevel(
    var count: Int = 0,
    var award_diamond: Int = 0
)
