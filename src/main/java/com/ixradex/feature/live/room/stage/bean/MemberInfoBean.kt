/*
 * Holds a stage member's profile and mic slot, deriving mute and invite-button state from integer
 * codes.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep
import com.obrovan.core.liveroom.ui.chat.bean.MemberSpecialEffectBean

@Keep
data class MemberInfoBean(
    val id: String?=null,
    val nickname: String? = null,
    val avatar_url: String? = null,
    val age: Int = 0,
    val sex: Int = 0,
    val height: Int = 0,
    val location: String? = null,
    val mic_id: Int = 0,
    var mic_audio_status: Int = 0,
    var invite_status: Int = 0,// 配置控制邀请按钮 0:不显示 1:按钮置灰 2:按钮可用
    var special_effect: MemberSpecialEffectBean? = null,
    var channel_icon:String? =null,
    var hide_invite_button : Int = 0
) {

    /**
     * Only status 1 means unmuted; 0 or any other value counts as muted.
     */
    fun isMute(): Boolean = mic_audio_status != 1

    /**
     * True for both 1 and 2, so greyed buttons still show.
     */
    fun isInviteUsable() = invite_status != 0

    fun isInviteClickable() = invite_status == 2
}
