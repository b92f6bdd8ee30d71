package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

//关系设置
@Keep
data class RelationSettingModule(
    val add_friend_and_follow_config:AddFriendAndFollowConfig? = null
)
