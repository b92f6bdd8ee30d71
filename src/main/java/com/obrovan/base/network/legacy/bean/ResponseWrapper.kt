/*
 * Generic envelope carrying a code, messages, an optional typed payload and a token.
 */
package com.obrovan.base.network.legacy.bean

import androidx.annotation.Keep

@Keep
data class ResponseWrapper<T>(
    val code: Int = 0,
    val error: String? = null,
    val msg: String? = null,
    val data: T? = null,
    val token: String? = null
)
