/*
 * A chat message part that holds optional text, a drawable or a bitmap, plus a click callback that
 * receives an untyped value.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

data class ChatMsgConfig(
    val content: String? = null, val drawable: Drawable? = null,
    val bitmap: Bitmap? = null,

    var onClick: ((pos: Any) -> Unit)? = null
)
