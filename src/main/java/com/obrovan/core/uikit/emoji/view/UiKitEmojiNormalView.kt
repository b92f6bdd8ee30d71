package com.obrovan.core.uikit.emoji.view

import com.obrovan.core.uikit.emoji.bean.EmojiCustom

/** The kit's emoji page: the listener it tells of a tapped text or emoji. */
object UiKitEmojiNormalView {
    interface ClickEmojiListener {
        fun clickText(text: String)
        fun clickEmoji(text: EmojiCustom)
    }
}
