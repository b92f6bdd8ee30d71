/*
 * A request body that carries a language sign and the device language, both optional.
 */
package com.pelvinix.setting.repo.body

import Tj.c_2
import androidx.annotation.Keep

@Keep
class LanguageBody {
    @c_2("lang_sign")
    var langSign: String? = null

    /**
     * 设备语言
     */
    @c_2("sys_lang")
    var sysLang: String? = null
}
