/*
 * Describes one member of a live room: profile, gift and wealth data, mic position and audio/video
 * permission flags. The class is open and Serializable, and two fields have private setters, so
 * outside code can only read them.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class RoomMemberBean : Serializable {

    var age: Int = 0
    var avatar_url: String? = null
    var challeng_gift_sign_str: String? = null
        private set
    var channel_icon: String? = null
    var gift_score: String? = null
    var height: Int = 0
    var id: String? = null
    var invite_id: String? = null
        private set
    var is_enabled_mic: Boolean = false
    var is_matchmaker: Boolean = false // 是否是红娘
    var is_white_cupid: Int = 0
    var location: String? = null
    /**
     * isMute reads this field, so any value other than 1, including the default 0, counts as
     * muted.
     */
    var mic_audio_status: Int = 0// 用户开启音频权限（0关闭，1开启）

    /**
     * 麦位类型
     */
    var mic_type: String? = null
    var mic_video_status: Int = 0// 用户开启视频权限（0关闭，1开启）
    var nickname: String? = null
    var pay_fee: String? = null
    var role: String? = null
    var sex: Int = 0
    var special_effect: String? = null
    var wealth: String? = null

    /**
     * 用户麦上位置
     */
    var mic_id: Int = -1
    /**
     * Defaults to 2, and mic_id above defaults to -1, so a member without these values gets them
     * instead of 0.
     */
    var mic_on: Int = 2

    // 是否被禁麦
    val isMute: Boolean
        get() = mic_audio_status != 1
}
