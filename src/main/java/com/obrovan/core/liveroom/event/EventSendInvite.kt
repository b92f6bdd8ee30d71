package com.obrovan.core.liveroom.event

import androidx.annotation.Keep
import com.obrovan.core.liveroom.repo.bean.InviteConfig

// 通知发送邀请
@Keep
data class EventSendInvite(var invite: InviteConfig)
