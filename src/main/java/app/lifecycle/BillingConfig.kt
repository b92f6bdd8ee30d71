package app.lifecycle

import billing.BillingModule

/** Debug output only in a debuggable build. */
internal object BillingConfig : (BillingModule.Config) -> Unit {
    override fun invoke(config: BillingModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
