/*
 * Extracts the text after the last platform file separator and drops any query that follows the
 * last question mark.
 */
package animation

import app.text.StringUtils
import java.io.File

object UrlPathParser {

    /**
     * 获取url的最后一段
     */
    fun getLastPathSegment(url: String?): String? {
        // Blank or null input, or input without a separator, yields null.
        if (!StringUtils.isBlankOrNull(url) && url!!.contains(File.separator)) {
            val filename: String
            val start = url.lastIndexOf(File.separator) + 1
            // A trailing separator, as in a/b/, leaves nothing after it and yields null.
            if (start >= url.length) {
                return null
            } else {
                filename = url.substring(start)
                if (filename.contains("?")) {
                    val end = filename.lastIndexOf("?")
                    // For example, a/c.png?x=1 gives c.png, while a/?x gives end 0 and null.
                    if (end > 0) {
                        val tmp = filename.substring(0, end)
                        return tmp
                    } else {
                        return null
                    }
                }
                return filename
            }
        } else {
            return null
        }
    }
}
