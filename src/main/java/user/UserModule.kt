package user

/** The member module's settings, set at login. */
object UserModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(init: (Config) -> Unit) = init(config)
}
