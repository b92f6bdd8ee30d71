/*
 * Builds a path from its parts by appending them in order to one StringBuilder, adding a separator
 * at a join only when neither side already has one.
 */
package util

import java.io.File

/** Joins path parts with one separator between each; null or empty parts are left out. */
object PathJoiner {
    @JvmStatic
    fun join(vararg parts: String?): String {
        val result = StringBuilder()
        for (part in parts) {
            if (part.isNullOrEmpty()) continue
            if (result.isEmpty()) {
                result.append(part)
                continue
            }
            val endsWithSeparator = result.endsWith(File.separator)
            val startsWithSeparator = part.startsWith(File.separator)
            when {
                // Both sides have one, so the part's first character is dropped: with "/", "a/"
                // and "/b" give "a/b".
                endsWithSeparator && startsWithSeparator -> result.append(part, 1, part.length)
                endsWithSeparator || startsWithSeparator -> result.append(part)
                else -> result.append(File.separator).append(part)
            }
        }
        return result.toString()
    }
}
