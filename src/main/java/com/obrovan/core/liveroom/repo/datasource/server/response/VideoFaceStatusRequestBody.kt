/*
 * Request body that reports a room id, live id, mode, face status and face duration, all
 * defaulting to zero.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class VideoFaceStatusRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val face_status: Int = 0,
    val face_duration: Long = 0
)
