/*
 * Encodes the UTF-8 bytes of a string with GiftFileUtils.encodeBytes, returning an empty string
 * for null or blank input or any exception.
 */
package app.util2

import java.nio.charset.Charset

object Base64Encoder {
    fun encodeBase64(content: String?): String {
        if (content.isNullOrBlank()) {
            return ""
        }
        return try {
            val charset = Charset.forName("utf-8")
            val bytes = content.toByteArray(charset)
            GiftFileUtils.encodeBytes(bytes)
        } catch (e: Exception) {
            ""
        }
    }
}
