package com.cynovo.ixradex.feature.member.ugc.event

import androidx.annotation.Keep
import eventbus.BaseEvent

/**
 * @desc 用户生成内容（UGC）活动分享成功事件
 */
@Keep
class MemberUGCShareSuccessEvent : BaseEvent()
