/*
 * Holds the 1v1 card count and the audio and video live description texts from a server reply.
 */
package com.obrovan.core.liveroom.repo.datasource.message

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class Message1v1CardCountResponse {
    @AlternateName("card_count")
    var cardCount: Int = 0

    @AlternateName("audio_live_desc")
    var audioLiveDesc: String? = null

    @AlternateName("video_live_desc")
    var videoLiveDesc: String? = null
}
