package com.ixradex.feature.register.bean

import androidx.annotation.Keep

/**
 *  [InviteCodeRequestBody.invite_code] 不能为null
 */
@Keep
data class InviteCodeRequestBody(val invite_code: String = "")
