package app.lifecycle

import core.CoreModule

/** Debug output only in a debuggable build. */
internal object CoreModuleConfig : (CoreModule.Config) -> Unit {
    override fun invoke(config: CoreModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
