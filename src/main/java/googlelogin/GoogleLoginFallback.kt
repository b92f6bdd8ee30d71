package googlelogin

import androidx.activity.ComponentActivity
import authcallback.AuthCallback

/**
 * Where the credential manager has no provider: the older Google sign-in, whose SDK
 * (play-services-auth) this build does not hold, so the sign-in fails.
 */
internal object GoogleLoginFallback {
    fun fallback(activity: ComponentActivity, callback: AuthCallback) {
        callback.onFailure(UnsupportedOperationException("Google sign-in is not available on this device"))
    }

    fun reset() = Unit
}
