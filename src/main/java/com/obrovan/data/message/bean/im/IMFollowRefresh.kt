/*
 * Carries a non-null target id together with a non-null list of id strings.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class IMFollowRefresh(val targetId: String, val ids: List<String>) : AbsIMMsg()
