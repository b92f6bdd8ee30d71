package com.obrovan.core.uikit.emoji.bean

import androidx.annotation.Keep

/** One emoji of the emoji panel: key is the text it types. */
@Keep
data class EmojiCustom(var key: String = "")
