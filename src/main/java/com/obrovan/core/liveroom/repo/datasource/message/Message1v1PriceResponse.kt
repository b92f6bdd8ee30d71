/*
 * Holds the video and audio 1v1 prices, the male experience card number and the pay role, each
 * read under its snake_case key.
 */
package com.obrovan.core.liveroom.repo.datasource.message

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class Message1v1PriceResponse {
    @AlternateName("video_1v1_price")
    var video1v1Price: Int = 0

    @AlternateName("audio_1v1_price")
    var audio1v1Price: Int = 0

    @AlternateName("male_experience_card_num")
    var maleExperienceCardNum: Int = 0

    @AlternateName("pay_role")
    var payRole: Int = 0
}
