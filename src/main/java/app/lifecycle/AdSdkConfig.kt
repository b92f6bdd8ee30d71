package app.lifecycle

import adsdk.AdSdk

/** Debug output only in a debuggable build. */
internal object AdSdkConfig : (AdSdk.Config) -> Unit {
    override fun invoke(config: AdSdk.Config) {
        config.debug = !AppConfig.isPublish
    }
}
