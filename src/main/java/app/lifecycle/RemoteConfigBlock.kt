package app.lifecycle

import remoteconfig.RemoteConfigModule

/** Debug output only in a debuggable build. */
internal object RemoteConfigBlock : (RemoteConfigModule.Config) -> Unit {
    override fun invoke(config: RemoteConfigModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
