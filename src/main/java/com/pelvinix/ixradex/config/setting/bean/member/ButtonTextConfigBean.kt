package com.pelvinix.ixradex.config.setting.bean.member

import androidx.annotation.Keep

/** A button text the server sets for the hi/chat buttons (TranslationConfigBean). */
@Keep
class ButtonTextConfigBean {
    var value: String? = null
}
