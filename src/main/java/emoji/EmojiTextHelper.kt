package emoji

import java.net.URLDecoder

/** Texts with emoji kept URL-encoded (as drafts are stored): whether a text is so encoded, and its decoded form. */
object EmojiTextHelper {
    fun isEncoded(text: String): Boolean = decode(text)?.let { it != text } ?: false

    fun decode(text: String): String? = runCatching { URLDecoder.decode(text, "UTF-8") }.getOrNull()
}
