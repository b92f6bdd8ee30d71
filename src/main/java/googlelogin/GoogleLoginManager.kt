package googlelogin

import android.content.Context
import androidx.activity.ComponentActivity
import authcallback.AuthCallback
import authlistener.AuthSdkListener
import authmodel.AuthBean
import authresult.AuthResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GoogleLoginManager {

    // Passed to the Google sign-in option builder
    internal var loginHint: String? = ""

    /** The hint (the account) the next sign-in offers. */
    fun setLoginHint(hint: String?) {
        loginHint = hint
    }

    /**
     * Any status other than SUCCESS counts as unavailable.
     */
    internal fun isGooglePlayAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * login with loginHint
     *
     * @param activity ComponentActivity
     * @param loginHint String?
     * @param authCallback AuthCallback
     */
    fun login(activity: ComponentActivity, loginHint: String? = null, authCallback: AuthCallback) {
        // Without Play services, login fails at once and the fallback login is not tried.
        if (isGooglePlayAvailable(activity.applicationContext)) {
            GoogleCredentialLogin.login(activity, loginHint, authCallback)
        } else {
            authCallback.onFailure(RuntimeException("Google services are not available"))
        }
    }

    /**
     * sign out
     */
    /** Signs in for the Google entry: the credential's ID token goes to [callback] as an AuthBean. */
    fun login(activity: ComponentActivity, callback: AuthSdkListener) = login(activity, loginHint, object : AuthCallback {
        override fun onResult(code: Int, bean: com.ixradex.feature.login.base.base.AuthBean) = Unit
        override fun onSuccess(result: AuthResult) {
            if (result is AuthResult.Token) callback.onSuccess(AuthBean.IdToken(result.idToken))
        }
        override fun onFailure(e: Throwable) = callback.onError(e)
    })

    fun loginOut(context: Context?) {
        // Clearing the credential state runs asynchronously, so this returns before it finishes.
        // The fallback state is reset right away.
        GoogleCredentialLogin.loginOut(context)
        GoogleLoginFallback.reset()
    }
}
