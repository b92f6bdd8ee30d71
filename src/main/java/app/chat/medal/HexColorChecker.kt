/*
 * Accepts only a # followed by exactly 6 or 8 hex digits.
 */
package app.chat.medal

import app.text.StringUtils

object HexColorChecker {
    fun isHexColor(color: String?): Boolean {
        return if (StringUtils.isBlankOrNull(color)) false else color != null && Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$").matches(color)
    }
}
