package app.lifecycle

import android.content.Context
import app.bootstrap.TallaLinManager
import app.bootstrap.RiskControlInitializer
import login.LoginMode

/**
 * Runs on each invoke: initializes TallaLinManager, then refreshes the risk-control token for one
 * login mode.
 */
internal class LoginLauncher(
    private val context: Context,
    private val register: Boolean,
    private val auto: Boolean,
) : () -> Unit {

    override fun invoke() {
        TallaLinManager.initialize(context)
        // Register wins over auto when both flags are set; neither flag means a normal login.
        if (register) {
            RiskControlInitializer.refreshToken(context, LoginMode.REGISTER)
        } else if (auto) {
            RiskControlInitializer.refreshToken(context, LoginMode.AUTO)
        } else {
            RiskControlInitializer.refreshToken(context, LoginMode.LOGIN)
        }
    }
}
