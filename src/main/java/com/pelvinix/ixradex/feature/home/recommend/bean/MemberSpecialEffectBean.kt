package com.pelvinix.ixradex.feature.home.recommend.bean

import entity.MediaEntityBase

/**
 * 特效-玩家相关特效
 */
class MemberSpecialEffectBean : MediaEntityBase() {
    //团队信息
    var single_party_level: SingleTeamInfo? = null
}
