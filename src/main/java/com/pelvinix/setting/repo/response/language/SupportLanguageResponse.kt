/*
 * Wraps the optional list of supported languages, which defaults to null.
 */
package com.pelvinix.setting.repo.response.language

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class SupportLanguageResponse(
    // 支持的语言列表
    @c_2("show_lang_list")
    val langList: List<SupportLanguage>? = null,
)
