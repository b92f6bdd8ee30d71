package googlelogin

import android.content.Context
import androidx.activity.ComponentActivity
import authcallback.AuthCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GoogleLoginManager {

    // Passed to the Google sign-in option builder
    internal var loginHint: String? = ""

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
    fun loginOut(context: Context?) {
        // Clearing the credential state runs asynchronously, so this returns before it finishes.
        // The fallback state is reset right away.
        GoogleCredentialLogin.loginOut(context)
        GoogleLoginFallback.reset()
    }
}
