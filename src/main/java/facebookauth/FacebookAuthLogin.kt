/*
 * Runs the Facebook sign-in for an activity and turns its listener events into
 * PlatformAuthCallback calls: a successful result becomes a Facebook auth bean.
 */
package facebookauth

import androidx.activity.ComponentActivity
import facebook.login.FacebookLogin
import listeners.LoginListener
import platformauth.PlatformAuthBean
import platformcallback.PlatformAuthCallback
import results.LoginResult

/** The Facebook sign-in (facebook.login.FacebookLogin) for the login entry: its user becomes a PlatformAuthBean. */
object FacebookAuthLogin {
    fun login(activity: ComponentActivity, fetchUserInfo: Boolean, callback: PlatformAuthCallback) =
        FacebookLogin.login(activity, fetchUserInfo, object : LoginListener {
            override fun onSuccess(result: LoginResult) {
                // Only a Success result reports back; any other LoginResult calls neither callback
                // method.
                if (result is LoginResult.Success) {
                    callback.onPlatformAuthSuccess(PlatformAuthBean.Facebook(result.uid, result.token, result.name))
                }
            }

            // A null error is replaced, so the failure callback always gets a throwable.
            override fun onError(e: Throwable?) = callback.onPlatformAuthFailed(e ?: RuntimeException("Facebook login failed"))
        })
}
