package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/**
 * Content of IM activity type message.
 */
@Keep
data class IMActivityNotifyMsg(val roomId: String? = null,
                               val liveId: String? = null,
                               val mode: Int = 0,
                               val memberId: String? = null,
                               val avatarUrl: String? = null,
                               val nickname: String? = null,
                               val title: String? = null,
                               val content: String? = null,
                               val showDuration: Long = 10,
) : AbsIMMsg()
