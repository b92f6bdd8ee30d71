package login

import android.app.Application
import app.logging2.LoggerFacade

/**
 * The login module: its settings are set once privacy is agreed. At logout (the account has
 * already dropped its session by then) it keeps nothing of the member to drop.
 */
object LoginManager {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) = init(config)

    fun logout() = LoggerFacade.logInfo("LoginManager", "logout")
}
