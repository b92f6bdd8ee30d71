package auth.google

import android.os.Handler
import android.os.Looper
import app.auth.DeviceStore
import app.privacy.LocaleUtil
import app.storage.AppContextHolder
import auth.api.AuthApi
import authcallback.AuthCallback
import authmodel.AuthBean
import integrity.TokenResult
import network.ApiClient

/**
 * Sends a Google credential to the server's Google auth and hands the signed-in account (or the
 * error) to the callback on the main thread. Runs the request on the calling (background) thread.
 */
class AuthHandler {
    fun handle(authBean: AuthBean, callback: AuthCallback?, nonce: TokenResult) {
        val api = ApiClient.create(AuthApi::class.java)
        val lang = LocaleUtil.getLanguageCode(AppContextHolder.appContext())
        val call = when (authBean) {
            is AuthBean.IdToken -> api.googleAuthByIdToken(authBean.token, lang, DeviceStore.deviceToken, nonce.token, nonce.status.code, nonce.timestamp)
            is AuthBean.AuthCode -> api.googleAuth("", authBean.code, lang, DeviceStore.deviceToken, nonce.token, nonce.status.code, nonce.timestamp)
        }
        val outcome = runCatching { call.execute() }
        val body = outcome.getOrNull()?.body()
        Handler(Looper.getMainLooper()).post {
            val bean = body?.data
            if (body?.code == 0 && bean != null) {
                callback?.onResult(GOOGLE_AUTH, bean)
            } else {
                callback?.onError(body?.code ?: 0, outcome.exceptionOrNull() ?: RuntimeException(body?.error ?: "google auth failed"))
            }
        }
    }

    companion object {
        /** The result code of the Google entry (email is 2, phone 3). */
        const val GOOGLE_AUTH = 1
    }
}
