package app.lifecycle

import devicelogin.DeviceLogin

/** Debug output only in a debuggable build. */
internal object DeviceLoginConfig : (DeviceLogin.Config) -> Unit {
    override fun invoke(config: DeviceLogin.Config) {
        config.debug = !AppConfig.isPublish
    }
}
