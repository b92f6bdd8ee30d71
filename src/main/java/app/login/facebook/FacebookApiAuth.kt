/*
 * Exchanges a Facebook platform login result for the app's own authorization. authorize builds the
 * API client and derives a locale code, then sends the user id, auth code, device id and the
 * integrity token fields in one call. It passes the asynchronous outcome to the optional
 * AuthCallback, and a null callback still lets the request run with no listener.
 */
package app.login.facebook

import app.privacy.LocaleUtil
import app.storage.AppContextHolder
import com.obrovan.base.util.utils.DeviceUtil
import device.DeviceIdProvider
import http.request
import integrity.TokenResult
import logging.LoggerProvider
import login.facebook.FacebookAuthApi
import network.ApiClient
import authcallback.AuthCallback
import platformauth.PlatformAuthBean

class FacebookApiAuth {

    private val tag = FacebookApiAuth::class.java.simpleName

    fun authorize(
        authBean: PlatformAuthBean.Facebook,
        callback: AuthCallback?,
        tokenResult: TokenResult
    ) {
        val facebookAuthApi = ApiClient.create(FacebookAuthApi::class.java)
        val userId = authBean.userId
        val authCode = authBean.authCode

        // The auth code is masked so it is never written to the log.
        LoggerProvider.getLogger().logDebug(tag, "facebookAuth :: userId = $userId, authCode = ***")

        val context = AppContextHolder.getContext()
        val locale = LocaleUtil.getLanguageCode(context)

        // Only "zh" gets the device region appended after a hyphen, and every other language code
        // is sent unchanged.
        val localeCode =
            if (locale == "zh") {
                locale + "-" + DeviceUtil.getRegion(context)
            } else {
                locale
            }
        // A null user id, auth code or device id is sent as an empty string instead of failing.
        val call = facebookAuthApi.facebookAuth(
            userId ?: "",
            authCode ?: "",
            localeCode,
            DeviceIdProvider.getDeviceId() ?: "",
            tokenResult.token,
            tokenResult.status.code,
            tokenResult.timestamp
        )

        call.request {
            onSuccess { _, facebookApiAuthBean ->
                LoggerProvider.getLogger().logDebug(tag, "facebookApiAuthBean registerGroup = ${facebookApiAuthBean?.registerGroup}")
                // The nickname comes from the platform result, not from the server response, and
                // is written onto the response bean before that bean is handed on.
                facebookApiAuthBean?.facebookNickname = authBean.nickname
                callback?.onSuccess(1, facebookApiAuthBean)
            }
            // A server-reported error becomes a RuntimeException carrying the error text, and
            // every outcome here reports code 1.
            onApiError { _, result ->
                callback?.onFailure(1, RuntimeException(result?.error))
            }
            onFailure { _, e ->
                callback?.onFailure(1, e)
            }
        }
    }
}
