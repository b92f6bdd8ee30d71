/*
 * Holds the list of log tasks nested inside a GetDeviceTaskResponse's data field.
 */
package com.telnolio.playlink.logger

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class DataWrapper(
    @c_2("tasks")
    val tasks: List<LogTaskInfo>
)
