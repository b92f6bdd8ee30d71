/*
 * Runs Facebook sign-in in two stages. The platform login runs first, and only when it succeeds
 * does a coroutine request a Play Integrity token and hand everything to FacebookApiAuth for the
 * server exchange. A platform failure goes straight to the callback, and FacebookApiAuth reports
 * every later outcome.
 */
package app.login.facebook

import VB.b0_2
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import facebookauth.FacebookAuthLogin
import integrity.PlayIntegrityHelper
import integrity.TokenResult
import kotlinx.coroutines.launch
import logging.LoggerProvider
import authcallback.AuthCallback
import loginapi.AuthLogin as PlatformLogin
import platformauth.PlatformAuthBean
import platformcallback.PlatformAuthCallback

class FacebookLogin : PlatformLogin {

    private val tag = FacebookLogin::class.java.simpleName

    override fun login(activity: ComponentActivity, callback: AuthCallback?) {
        LoggerProvider.getLogger().logDebug(tag, "login :: ...")
        FacebookAuthLogin.login(activity, true, object : PlatformAuthCallback {

            override fun onPlatformAuthSuccess(authBean: PlatformAuthBean) {
                LoggerProvider.getLogger().logInfo(tag, "login :: onPlatformAuthSuccess :: authBean = $authBean")
                // The cast assumes the Facebook subtype, so any other PlatformAuthBean throws
                // here.
                val facebookBean = authBean as PlatformAuthBean.Facebook
                // Because it runs in lifecycleScope, the coroutine is cancelled when the activity
                // is destroyed.
                activity.lifecycleScope.launch(b0_2.b()) {
                    // The request string ties the token to this user; for example, user id 42
                    // gives "facebook_auth|42", and a null id would appear as "null".
                    val tokenResult = PlayIntegrityHelper.requestToken("facebook_auth|${facebookBean.userId}")
                    startApiAuth(facebookBean, callback, tokenResult)
                }
            }

            override fun onPlatformAuthFailed(e: Throwable) {
                LoggerProvider.getLogger().logException(tag, e, "login :: onPlatformAuthFailed")
                // This uses code 1, the same code FacebookApiAuth reports.
                callback?.onFailure(1, e)
            }
        })
    }

    private fun startApiAuth(authBean: PlatformAuthBean.Facebook, callback: AuthCallback?, tokenResult: TokenResult) {
        LoggerProvider.getLogger().logDebug(tag, "startApiAuth :: authBean = $authBean")
        FacebookApiAuth().authorize(authBean, callback, tokenResult)
    }
}
