/*
 * Holds a template text whose content is declared as non-null.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep

@Keep
data class SystemTemplateText(
    val content: String
)
