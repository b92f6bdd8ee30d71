/*
 * A mutable button description with text, optional left, right and background resource ids (0 when
 * unset), string colours, a text size of 10f by default and an optional click callback.
 */
package com.obrovan.core.liveroom.ui.chat.bean

data class BtnBean(
    var content: String? = null,
    var leftDrawableRes: Int = 0,
    var rightDrawableRes: Int = 0,
    var bgRes: Int = 0,
    var fontColor: String? = null,
    var textSize: Float = 10f,
    var bgColor: String? = null,

    var onClick: ((pos: Any) -> Unit)? = null

)
