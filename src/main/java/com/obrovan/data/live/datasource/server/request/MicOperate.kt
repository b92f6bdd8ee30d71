package com.obrovan.data.live.datasource.server.request

/**
 * The body of a mic operation on a room's seats: the member (target_id) and the operation
 * (1 apply for the audience mic, 2 leave the mic, 3 take or mute a seat, 6 change seat) on the
 * seat mic_id of mic_type, with the video and audio flags (1 on, 0 off) and, for a seat change,
 * the seat moved to.
 */
class MicOperate(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val target_id: String,
    val operate: Int,
    val mic_id: Int,
    val mic_type: String,
    val is_video: Int = 0,
    val is_audio: Int = 0,
    val to_seat: Int = 0,
    val to_mic_type: String? = null
)
