package app.lifecycle

import login.LoginManager

/** Debug output only in a debuggable build. */
internal object LoginConfig : (LoginManager.Config) -> Unit {
    override fun invoke(config: LoginManager.Config) {
        config.debug = !AppConfig.isPublish
    }
}
