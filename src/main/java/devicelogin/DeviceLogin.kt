package devicelogin

import android.app.Application

/** Sign-in by device: its settings are set once privacy is agreed. */
object DeviceLogin {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) = init(config)
}
