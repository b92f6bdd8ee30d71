/*
 * Describes one log task for a device: its id, timing values, a status code and optional log URLs.
 * Every field has a default.
 */
package com.telnolio.playlink.logger

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class LogTaskInfo(
    @c_2("task_id")
    val taskId: Int = 0,

    @c_2("device_id")
    val deviceId: String = "",

    @c_2("start_time")
    val startTime: Long = 0L,

    @c_2("end_time")
    val endTime: Long = 0L,

    @c_2("submit_time")
    val submitTime: Long = 0L,

    @c_2("expire_time")
    val expireTime: Long = 0L,

    @c_2("status")
    val status: Int = 0,

    @c_2("log_urls")
    val logUrls: List<String>? = null
)
