package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** A new member the server matched with the user (IM type home_match), shown for showSecond seconds. */
@Keep
data class IMNewUserMatch(
    val memberId: String?,
    val nickname: String?,
    val sex: Int,
    val age: Int,
    val height: Int,
    val avatarUrl: String?,
    val preview: String?,
    val previewHigh: String?,
    val chatId: String?,
    val showSecond: Int,
    val tags: List<String>
) : AbsIMMsg()
