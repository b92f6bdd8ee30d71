package remoteconfig

/** The remote config's settings, set once privacy is agreed. */
object RemoteConfigModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(init: (Config) -> Unit) = init(config)
}
