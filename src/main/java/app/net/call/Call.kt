package app.net.call

import okhttp3.HttpUrl
import okhttp3.Request

/** A request the app's API client sent, as the call callbacks see it: its URL and its headers by name. */
class Call(private val request: Request) {
    fun url(): Url = Url(request.url)

    fun headers(): Map<String, List<String>> = request.headers.names().associateWith { request.headers.values(it) }

    class Url(private val url: HttpUrl) {
        fun host(): String = url.host

        fun encodedPath(): String = url.encodedPath
    }
}
