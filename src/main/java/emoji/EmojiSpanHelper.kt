package emoji

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * Emoji look of a text: each emoji (a symbol outside the basic plane, or a other-symbol character)
 * is drawn at the emoji size, unless the system's own size is asked for.
 */
object EmojiSpanHelper {

    @JvmStatic
    fun applyEmoji(
        context: Context,
        text: Spannable,
        emojiSize: Int,
        alignment: Int,
        textSize: Int,
        style: Int,
        collapseLines: Int,
        useSystemDefault: Boolean
    ) {
        if (useSystemDefault || emojiSize <= 0 || emojiSize == textSize) return
        var i = 0
        while (i < text.length) {
            val codePoint = Character.codePointAt(text, i)
            val count = Character.charCount(codePoint)
            if (count > 1 || Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt()) {
                text.setSpan(AbsoluteSizeSpan(emojiSize), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i += count
        }
    }
}
