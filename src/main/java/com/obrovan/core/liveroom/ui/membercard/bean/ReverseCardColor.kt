/*
 * Holds seven color strings, unprefixed and front-prefixed, whose getters substitute a fixed hex
 * default, while the backing field still keeps whatever was assigned.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import Tj.c_2

import androidx.annotation.Keep

import app.text.StringUtils

/**
 * Card colors; a blank value falls back to a default color when read.
 */
@Keep
class ReverseCardColor {
    /**
     * Shares its fallback with frontBgColor, and the same pairing holds for the border and title
     * colors, so a blank value reads the same on either side.
     */
    var bgColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#E6F2FF" else field

    var borderColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#CCE6FF" else field

    @c_2("front_titleColor")
    var frontTitleColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#3054A8" else field

    /**
     * progressColor has no front-prefixed counterpart and is the only color with this fallback.
     */
    var progressColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#A6BCFF" else field

    var titleColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#3054A8" else field

    @c_2("front_borderColor")
    var frontBorderColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#CCE6FF" else field

    @c_2("front_bgColor")
    var frontBgColor: String? = null
        get() = if (StringUtils.isBlankOrNull(field)) "#E6F2FF" else field

}
