package login

import account2.AccountFacade
import android.app.Application

/** The login module: its settings are set once privacy is agreed; logout drops the session. */
object LoginManager {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) = init(config)

    fun logout() = AccountFacade.logout(true)
}
