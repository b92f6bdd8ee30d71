/*
 * Implements AuthLogin for Google sign-in through GoogleLoginManager, timing each attempt and
 * reporting it as an APM event with status "0" or "1". On success it takes the ID token or auth
 * code and builds a nonce from it. It then requests a Play Integrity token on the IO dispatcher
 * and passes everything to AuthHandler. Both coroutines run in the activity's lifecycleScope.
 */
package auth.google

import authcallback.AuthCallback
import loginapi.AuthLogin
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import googlelogin.GoogleLoginManager
import integrity.PlayIntegrityHelper
import integrity.TokenResult
import analytics.Analytics
import authmodel.AuthBean
import authlistener.AuthSdkListener

class GoogleLogin : AuthLogin {
    override fun login(activity: ComponentActivity, callback: AuthCallback?) {
        activity.lifecycleScope.launch {
            // Start mark for both outcomes; elapsedRealtime ignores wall-clock changes, so 1200
            // then 2050 gives a cost of 850 ms.
            val costTime = SystemClock.elapsedRealtime()
            GoogleLoginManager.login(activity, callback = object : AuthSdkListener {
                override fun onSuccess(authBean: AuthBean) {
                    val cost = SystemClock.elapsedRealtime() - costTime
                    Analytics.getInstance()
                        .trackApmMonitor("auth_sdk", "google_auth", "0") {
                            put("cost", cost.toString())
                            put("message", "success")
                        }
                    // The integrity request and handleAuth run on Dispatchers.IO, so the callback
                    // is reached off the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val code = when (authBean) {
                            is AuthBean.IdToken -> authBean.token
                            is AuthBean.AuthCode -> authBean.code
                            else -> ""
                        }
                        val nonce = "google_auth|${code}"
                        val pulaToken = PlayIntegrityHelper.requestToken(nonce)
                        handleAuth(authBean, callback, pulaToken)
                    }
                }

                override fun onError(e: Throwable?) {
                    val costTime = (SystemClock.elapsedRealtime() - costTime).toString()
                    // The failure callback always receives code 0, whatever the throwable is.
                    callback?.onError(0, e)
                    Analytics.getInstance()
                        .trackApmMonitor("auth_sdk", "google_auth", "1") {
                            put("cost", costTime)
                            put("message", e?.message.orEmpty())
                            // Traces over 1000 characters keep their first 1000 and gain a
                            // "\ntoo_long" line; shorter ones are sent whole.
                            put("stacktrace", e?.stackTraceToString().orEmpty().let {
                                if (it.length > 1000) it.slice(0 until 1000) + "\ntoo_long" else it
                            })
                        }
                }
            })
        }
    }

    fun handleAuth(authBean: AuthBean, callback: AuthCallback?, nonce: TokenResult) {
        AuthHandler().handle(authBean, callback, nonce)
    }
}
