/*
 * Builds the authenticator and the ordered interceptor lists for the HTTP client from
 * NetworkManager's feature flags. Each optional interceptor is added only when its feature is
 * enabled, and BadResponseInterceptor is always added last.
 */
package app.network

import app.auth2.TokenRefresherFactory
import auth.token.DelegatingTokenAuthenticator
import network.auth.HeaderParamSource
import network.auth.BaseTokenAuthenticator
import network.core.NetworkManager
import network.core.logger
import okhttp3.Interceptor
import network.dispatch.RequestDispatcher

object InterceptorFactory {

    private val TAG = InterceptorFactory::class.java.simpleName

    /**
     * Currently holds only NetworkTrafficInterceptor.
     */
    @JvmStatic
    fun createBaseInterceptors(): List<Interceptor> = mutableListOf<Interceptor>().apply {
        add(NetworkTrafficInterceptor())
    }

    @JvmStatic
    fun createDefaultAuthenticator(apiService: HeaderParamSource, tokenProvider: TokenRefresherFactory): BaseTokenAuthenticator {
        logger.logDebug(TAG, "getDefaultAuthenticator ::")
        return DelegatingTokenAuthenticator(apiService = apiService, tokenProvider = tokenProvider)
    }

    /**
     * Order matters: headers are set first, so URL replacement, encryption and host switching all
     * see them. When global headers are enabled, the international flag chooses
     * CommonHeaderInterceptor over the mainland variant. Flags are read only here, so changing
     * them later does not change an existing list.
     */
    @JvmStatic
    fun createDefaultInterceptors(dispatcher: RequestDispatcher, apiService: HeaderParamSource): List<Interceptor> {
        logger.logDebug(TAG, "getDefaultInterceptors ::")
        
        return mutableListOf<Interceptor>().apply {
            if (NetworkManager.config.features.globalHeaders.enabled) {
                if (NetworkManager.config.features.globalHeaders.international) {
                    logger.logInfo(TAG, "newInterceptorList :: enable GlobalHeaders internation version")
                    add(CommonHeaderInterceptor(apiService = apiService))
                } else {
                    logger.logInfo(TAG, "newInterceptorList :: enable GlobalHeaders mainland version")
                    add(GlobalHeaderInterceptorCN(apiService = apiService))
                }
            }
            if (NetworkManager.config.features.urlReplacement.enabled) {
                logger.logInfo(TAG, "newInterceptorList :: enable UrlReplacement")
                add(UrlReplaceInterceptor())
            }
            if (NetworkManager.config.features.fieldEncryption.enabled) {
                logger.logInfo(TAG, "newInterceptorList :: enable FieldEncryption")
                add(FieldEncryptInterceptorCN())
            }
            if (NetworkManager.config.features.hostSwitch.enabled) {
                logger.logInfo(TAG, "newInterceptorList :: enable HostSwitch")
                add(HostSwitchInterceptor(hostListProvider = HostListSupplier))
            }
            add(BadResponseInterceptor(dispatcher))
        }
    }

    /**
     * Reads the host list from config on each call, so HostSwitchInterceptor sees host list
     * changes without being rebuilt.
     */
    private object HostListSupplier : () -> Map<String, List<String>> {
        override fun invoke(): Map<String, List<String>> {
            return NetworkManager.config.features.hostSwitch.hostList
        }
    }
}
