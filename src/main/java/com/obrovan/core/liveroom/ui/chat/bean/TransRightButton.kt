/*
 * Holds the single translatable title of a right-side button.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

@Keep
class TransRightButton {
    var title: MsgTranslate? = null
}
