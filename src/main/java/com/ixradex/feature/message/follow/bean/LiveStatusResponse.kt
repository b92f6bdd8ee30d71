/*
 * Holds a followed user's live-session fields, mapping each snake_case key to its property through
 * @AlternateName.
 */
package com.ixradex.feature.message.follow.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
data class LiveStatusResponse(
    val mode: Int = 0,
    val status: Int = 0,
    @AlternateName("live_id")
    val liveId: String? = null,
    @AlternateName("room_id")
    val roomId: String? = null,
    @AlternateName("recommend_key")
    val recomId: String? = null,
    @AlternateName("encrypt_room_id")
    var encryptRoomId: String? = null
)
