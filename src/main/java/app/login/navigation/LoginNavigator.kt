/*
 * Starts the phone-number login flow by registering the caller's callback with LoginModule and
 * then opening the login screen from the given activity.
 */
package app.login.navigation

import android.content.Intent
import androidx.activity.ComponentActivity
import authcallback.AuthCallback
import auth.LoginEntry
import authcallback2.AuthListenerAdapter
import com.ixradex.feature.login.phone.activity.PhoneNumberLoginActivity
import login2.LoginModule

class LoginNavigator : LoginEntry {

    override fun start(activity: ComponentActivity, callback: AuthCallback?) {
        // The observer is registered before startActivity, so it is in place when the screen
        // opens. A null callback is still wrapped.
        LoginModule.setObserver(AuthListenerAdapter(callback))
        val intent = Intent(activity, PhoneNumberLoginActivity::class.java)
        activity.startActivity(intent)
    }

}
