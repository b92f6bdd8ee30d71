package com.obrovan.base.network.legacy.bean

import androidx.annotation.Keep

/**
 * Common Response Bean
 */
@Keep
data class CommonRepBean(
    val result: String? = null,
    val msg: String? = null,
    val status: String? = null,
    val error: String? = null,
    val code: Int = 0,
)
