package network.auth

import com.obrovan.base.network.service.auth.TokenState
import okhttp3.Authenticator

/**
 * The OkHttp authenticator of the app's client: it keeps the login token, refreshes it when the
 * server refuses a request, and retries with the new one.
 */
abstract class BaseTokenAuthenticator : Authenticator {
    abstract fun clearToken()

    abstract fun currentToken(): String

    abstract fun refreshToken(source: String): TokenState
}
