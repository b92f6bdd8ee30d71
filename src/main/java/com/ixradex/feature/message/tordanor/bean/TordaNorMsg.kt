/*
 * Holds one message: optional id and content, plus an integer type defaulting to 0.
 */
package com.ixradex.feature.message.tordanor.bean

import androidx.annotation.Keep

@Keep
data class TordaNorMsg(
    val id:String? = null,
    val content:String? = null,
    val type:Int = 0,
)
