/*
 * Reply to a device-task request, carrying optional task data, a return code and a message.
 */
package com.telnolio.playlink.logger

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class GetDeviceTaskResponse(
    @c_2("data")
    val data: DataWrapper?,

    @c_2("ret_code")
    val retCode: Int = 0,

    @c_2("ret_msg")
    val retMsg: String = ""
)
