package network.error

import okhttp3.Request
import java.net.URL

/**
 * A failed call as NetworkListener.onError gets it: code 0x1001 timeout, 0x1002 offline, 0x1000
 * other.
 */
data class NetworkError(
    val code: Int,
    val message: String,
    val url: URL,
    val isRetry: Boolean,
    val throwable: Throwable,
    val request: Request?
)
