/*
 * Forwards every authenticator call to the authenticator set in NetworkManager's auth config, or
 * to a TokenAuthenticator built from this API service and refresher factory when none is set.
 */
package auth.token

import com.obrovan.base.network.service.auth.TokenState
import network.auth.BaseTokenAuthenticator
import network.auth.HeaderParamSource
import network.core.NetworkManager
import app.auth2.TokenRefresherFactory
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class DelegatingTokenAuthenticator(
    private val apiService: HeaderParamSource,
    private val tokenProvider: TokenRefresherFactory
) : BaseTokenAuthenticator() {

    override fun authenticate(route: Route?, response: Response): Request? {
        return delegate.authenticate(route, response)
    }

    override fun clearToken() {
        delegate.clearToken()
    }

    override fun currentToken(): String {
        return delegate.currentToken()
    }

    override fun refreshToken(source: String): TokenState {
        return delegate.refreshToken(source)
    }

    /**
     * Read again on each access, so a newly configured authenticator is used at once; with none
     * set, each call builds a new TokenAuthenticator with its own empty state.
     */
    private val delegate: BaseTokenAuthenticator
        get() = NetworkManager.config
            .auth
            .authenticator ?: TokenAuthenticator(apiService, tokenProvider)
}
