/*
 * Gson-mapped holder for 1v1 call pricing: the billed role, the voice and video prices and the
 * male user's experience card count, each 0 when its key is absent.
 */
package com.pelvinix.ixradex.feature.message.detail.datasource

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class Message1v1PriceResponse {
    // 计费角色
    @SerializedName("pay_role")
    var payRole = 0

    // 语音价格
    @SerializedName("audio_1v1_price")
    var audio1v1Price = 0

    // 视频价格
    @SerializedName("video_1v1_price")
    var video1v1Price = 0

    // 男用户体验卡数量
    @SerializedName("male_experience_card_num")
    var maleExperienceCardNum = 0
}
