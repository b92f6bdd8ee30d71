/*
 * Groups one member's decorations: SpecialEffectBean entries for avatar frame, bubble background,
 * room entry and going on mic, the Int list of worn medals, and a SingleTeamInfo level.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo
import entity.MediaEntityBase

class MemberSpecialEffectBean : MediaEntityBase() {
    // 头像框
    var avatar_frame: SpecialEffectBean? = null

    // 气泡背景
    var bubble_bg_url: SpecialEffectBean? = null

    // 进屋特效
    var join_room_effect: SpecialEffectBean? = null

    // 当前用户佩戴的勋章
    var medals: List<Int>? = null

    /**
     * 上麦特效
     */
    var on_mic: SpecialEffectBean? = null
    // 单身趴等级
    var single_party_level: SingleTeamInfo? = null

}
