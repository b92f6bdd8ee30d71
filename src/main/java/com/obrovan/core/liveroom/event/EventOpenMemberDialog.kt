package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 打开成员弹框
@Keep
class EventOpenMemberDialog {

    // 成员id
    var memberId: String? = null
}
