package com.obrovan.base.network.legacy.auth.bean

import androidx.annotation.Keep

/** The data of the token refresh answer. */
@Keep
data class AuthorizationBean(
    val token: String? = null
)
