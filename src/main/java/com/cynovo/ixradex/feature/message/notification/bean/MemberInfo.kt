/*
 * Member profile carried by a notification's member field.
 */
package com.cynovo.ixradex.feature.message.notification.bean

import androidx.annotation.Keep

/**
 * Only age, sex and avatar_jump have defaults; the other fields must be passed, and may be null.
 */
@Keep
data class MemberInfo(
    val age: Int = 0,
    val id: String?,
    val nickname: String?,
    val sex: Int = 0,
    val avatar_url: String?,
    val avatar_jump:Boolean=true
)
