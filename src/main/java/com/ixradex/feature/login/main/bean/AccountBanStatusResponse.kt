package com.ixradex.feature.login.main.bean

import androidx.annotation.Keep

/**
 * @property toast 账户封禁文案
 */
@Keep
data class AccountBanStatusResponse(
    val toast: String? = null,
)
