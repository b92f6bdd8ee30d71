package app.chat.medal

// Utility to append query parameters to urls
object UrlParamAppender {
    // Append a name/value pair to url with proper ? or & separation
    @JvmStatic
    fun appendParam(url: String?, paramName: String, paramValue: String): String {
        // Any "?" already in the url switches to "&"; "a?x=1" becomes "a?x=1&n=v".
        return if (url?.contains("?") == true) {
            "$url&$paramName=$paramValue"
        } else {
            "$url?$paramName=$paramValue"
        }
    }
}
