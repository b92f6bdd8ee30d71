/*
 * Handles OkHttp authentication challenges by refreshing the stored access token once it has aged
 * past the configured interval, then sending the failed request again with that token.
 * authenticate calls refreshToken first and then reads the token property, which falls back to the
 * key-value store under a per-user key. refreshToken checks twice, once before and once inside the
 * instance lock, so concurrent challenges cause one network refresh and the rest get the saved
 * token. A refresh error sets a forbidden flag that stops further refreshes and retries until
 * clearToken resets it. Each outcome is reported through NetworkManager.dispatchTokenRefresh.
 */
package auth.token

import android.os.SystemClock
import com.obrovan.base.network.service.auth.TokenState
import network.auth.BaseTokenAuthenticator
import network.auth.HeaderParamSource
import network.core.NetworkManager
import network.core.logger
import app.auth2.RefreshResult
import app.auth2.TokenRefresherFactory
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import storage.KeyValueStore
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

internal class TokenAuthenticator(
    private val apiService: HeaderParamSource,
    private val tokenProvider: TokenRefresherFactory
) : BaseTokenAuthenticator() {
    private val tag = javaClass.simpleName
    @Volatile
    private var tokenTimestamp: Long = 0
    /**
     * Set only on RefreshResult.Error; while it is true, refreshToken returns Forbidden and
     * authenticate gives up.
     */
    private val forbidden = AtomicBoolean(false)
    private var cachedToken: String? = null

    override fun authenticate(route: Route?, response: Response): Request? {
        logger.v(tag, "authenticate :: receive request, url = ${response.request.url.encodedPath}, hashCode = ${response.request.hashCode()}")
        refreshToken("authenticate")
        // Returning null tells OkHttp not to retry; this happens when refresh is forbidden or no
        // token is stored.
        return if (forbidden.get() || token.isBlank()) {
            logger.e(tag, "authenticate :: can't request, isForbiddenRequest = ${forbidden.get()}, " +
                    "url = ${response.request.url.encodedPath}, hashCode = ${response.request.hashCode()}")
            null
        } else {
            logger.d(tag, "authenticate :: re-call with new token : url = ${response.request.url.encodedPath}, hashCode = ${response.request.hashCode()}")
            // The failed response is closed before the retry so its connection can be released;
            // any failure while closing is ignored.
            runCatching { response.close() }
            val newRequest = response.request.newBuilder()
                    .header("Authorization", token).apply {
                        // A random 32-character hex nonce, a UUID without its dashes, is added
                        // only when the session user lacks nonce support.
                        if (!NetworkManager.config.session.user.hasNonceSupport) {
                            val noncestr = UUID.randomUUID().toString().replace("-", "")
                            header("Noncestr", noncestr)
                        }
                    }
                    .build()
            apiService.requestProcessor.process(newRequest)
        }
    }

    override fun clearToken() {
        logger.i(tag, "clear :: cleared token")
        // Resetting forbidden lets the next refreshToken call try a network refresh again.
        cachedToken = ""
        forbidden.set(false)
    }

    override fun currentToken(): String = token

    override fun refreshToken(source: String): TokenState {
        synchronized(this) {
            // prepare runs under the lock on every call, before the expiry check.
            apiService.requestProcessor.prepare()
        }
        val newTokenInfo = if (!forbidden.get() && isTokenExpired()) {
            logger.warn(tag, "refreshToken :: token is dirty, executing refresh :: ", true)
            synchronized(this) {
                // 拿到同步锁后，再次校验，是否需要处理请求
                if (!forbidden.get() && isTokenExpired()) {
                    // Example: two challenges arrive with an expired token; the first refreshes,
                    // and saveToken moves tokenTimestamp to now, so the second sees a fresh token
                    // once it holds the lock and gets Cache.
                    when (val resp = tokenProvider.create(userId, apiService.authService)) {
                        is RefreshResult.Success -> {
                            logger.notice(tag, "refreshToken :: [synchronized] refresh : refresh success, token = <redacted>", true)
                            val newToken = resp.token
                            saveToken(newToken)
                            TokenState.Success(resp.token)
                        }
                        is RefreshResult.Error -> {
                            logger.e(tag, "refreshToken :: [synchronized] refresh failed, code = ${resp.code}, httpCode = ${resp.httpCode}")
                            forbidden.set(true)
                            TokenState.Error(resp.code, resp.httpCode, resp.error)
                        }
                        is RefreshResult.Failure -> {
                            // Failure leaves forbidden unset, so the next call tries the refresh
                            // again.
                            logger.i(tag, "refreshToken :: [synchronized] refresh exception", true)
                            TokenState.Exception(resp.throwable)
                        }
                    }
                } else {
                    logger.v(tag, "refreshToken :: [synchronized] not allow to refresh, forbidden = ${forbidden.get()}, dirty = ${isTokenExpired()}, currentToken = <redacted>")
                    if (!forbidden.get()) TokenState.Cache(token) else TokenState.Forbidden
                }
            }
        } else {
            logger.w(tag, "refreshToken :: not allow to refresh, forbidden = ${forbidden.get()}, dirty = ${isTokenExpired()}, currentToken = <redacted>")
            if (!forbidden.get()) TokenState.Cache(token) else TokenState.Forbidden
        }

        // Every path, Cache and Forbidden included, is dispatched with the caller's source label.
        NetworkManager.dispatchTokenRefresh(newTokenInfo, source)
        return newTokenInfo
    }

    private fun isTokenExpired(): Boolean {
        // Example: with an interval of 60000 ms and a save at 10000 ms elapsed, the token counts
        // as expired from 70001 ms on.
        return SystemClock.elapsedRealtime() - tokenTimestamp > apiService.config.auth.tokenRefreshInterval
    }

    private val tokenKey: String
        get() = "mi_api_token_${userId}"

    private val token: String
        get() {
            // A null or blank cache is refilled on read from the store, under the current user's
            // key.
            if (cachedToken.isNullOrBlank()) cachedToken = KeyValueStore.instance().getString(tokenKey)
            return cachedToken ?: ""
        }

    /**
     * A missing id becomes empty, so all users without an id share one store key.
     */
    private val userId: String
        get() = apiService.config.session.user.id ?: ""

    private fun saveToken(value: String) {
        cachedToken = value
        // Stamping the time here is what makes isTokenExpired false for the next interval.
        tokenTimestamp = SystemClock.elapsedRealtime()
        KeyValueStore.instance().putString(tokenKey, cachedToken ?: "")
    }
}
