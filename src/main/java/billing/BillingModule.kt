package billing

import android.app.Application

/**
 * The billing module's start (a billing service, not rebuilt: a plain stand-in). The app's Google
 * Play purchases go through the pay part; this keeps only its settings.
 */
object BillingModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) = init(config)
}
