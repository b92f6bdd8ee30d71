/*
 * Returns the first non-blank pattern found anywhere in the url. A blank url gives null, and any
 * invalid pattern makes the whole call return null.
 */
package app.dorlenor

object UrlRuleMatcher {

    /**
     * 返回第一个能匹配 url 的非空正则，没有匹配或出现异常时返回 null
     */
    fun matchFirstRegex(url: String, vararg regexes: String): String? {
        if (url.isBlank()) return null
        return try {
            regexes.filter { it.isNotBlank() }.firstOrNull { Regex(it).containsMatchIn(url) }
        } catch (e: Exception) {
            null
        }
    }
}
