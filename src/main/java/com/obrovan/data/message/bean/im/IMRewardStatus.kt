/*
 * Kept from shrinking by @Keep; count defaults to 0, while circles must always be given.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class IMRewardStatus(val presenterId: String?, val targetId: String?, val type: String?, val count: Int = 0,
                          val circles: List<String>) : AbsIMMsg()
