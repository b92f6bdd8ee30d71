package network.auth

import network.config.NetworkConfig
import network.interceptor.RequestProcessor
import okhttp3.OkHttpClient

/** What the token authenticator and the header interceptor read from the API client. */
interface HeaderParamSource {
    val config: NetworkConfig

    /** The current login token, sent as Authorization. */
    val authorization: String

    /** The client the token refresh call goes through (without the authenticator). */
    val authService: OkHttpClient

    /** The request interceptors that every request, a retried one too, passes through. */
    val requestProcessor: RequestProcessor
}
