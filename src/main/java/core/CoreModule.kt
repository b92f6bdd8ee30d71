package core

import android.app.Application

/** The core module's settings, set once privacy is agreed. */
object CoreModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) = init(config)
}
