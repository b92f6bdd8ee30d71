package auth

import androidx.activity.ComponentActivity
import authcallback.AuthCallback

/** A way to log in that the guide starts; its result goes to the callback. */
interface LoginEntry {
    fun start(activity: ComponentActivity, callback: AuthCallback?)
}
