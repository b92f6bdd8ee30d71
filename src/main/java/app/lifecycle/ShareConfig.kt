package app.lifecycle

import share.ShareModule

/** Debug output only in a debuggable build. */
internal object ShareConfig : (ShareModule.Config) -> Unit {
    override fun invoke(config: ShareModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
