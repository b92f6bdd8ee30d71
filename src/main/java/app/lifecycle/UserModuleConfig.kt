package app.lifecycle

import user.UserModule

/** Debug output only in a debuggable build. */
internal object UserModuleConfig : (UserModule.Config) -> Unit {
    override fun invoke(config: UserModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
