/*
 * Holds a hint message whose text content may be null.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep

@Keep
data class Hint(
    val content: String?
)
