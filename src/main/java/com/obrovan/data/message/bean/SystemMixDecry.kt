/*
 * Holds a single nullable content string, which is null by default.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep

@Keep
data class SystemMixDecry(
    var content: String? = null,
)
