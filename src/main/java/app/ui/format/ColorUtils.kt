/*
 * Turns a hex-style color string into an Android color int, or null when empty or unparseable.
 */
package app.ui.format

import android.graphics.Color

fun parseColor(colorStr: String?): Int? {
    if (colorStr.isNullOrEmpty()) return null
    return try {
        // Prefixing # lets "ff0000" parse like "#ff0000".
        val normalized = if (colorStr.startsWith("#")) colorStr else "#$colorStr"
        Color.parseColor(normalized)
    } catch (e: Exception) {
        null
    }
}
