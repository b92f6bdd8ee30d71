/*
 * One supported language: its sign plus the image and text shown for it, all nullable.
 */
package com.pelvinix.setting.repo.response.language

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class SupportLanguage(
    @c_2("lang_sign")
    var langSign: String? = null,
    // 展示的图片
    @c_2("show_lang_img")
    var langImg: String? = null,
    // 展示的语言文案
    @c_2("show_lang_text")
    var langText: String? = null,
)
