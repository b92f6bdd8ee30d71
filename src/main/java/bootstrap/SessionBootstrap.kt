package bootstrap

import android.content.Context
import analytics.Analytics

/** The member's session for analytics: its user property is set at login and cleared at logout. */
object SessionBootstrap {
    fun onLogin(context: Context, uid: String) = Analytics.setUserProperty("uid", uid)

    fun onLogout() = Analytics.setUserProperty("uid", "")
}
