/*
 * Wraps one optional TordaNorMsg, annotated hello_msg, null by default.
 */
package com.ixradex.feature.message.tordanor.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class AddHelloResponse(@c_2("hello_msg") val helloMsg: TordaNorMsg? = null)
