package loginapi

import androidx.activity.ComponentActivity
import auth.LoginEntry
import authcallback.AuthCallback

/** A platform's sign-in (Google), started by the guide like its other login entries. */
interface AuthLogin : LoginEntry {
    fun login(activity: ComponentActivity, callback: AuthCallback?)

    override fun start(activity: ComponentActivity, callback: AuthCallback?) = login(activity, callback)
}
