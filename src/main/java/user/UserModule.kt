package user

/** The member module's settings, set at login. */
object UserModule {
    class Config {
        var debug = false
        var memberId: String? = null

        fun setUserId(id: String?) {
            memberId = id
        }
    }

    val config = Config()

    fun init(init: (Config) -> Unit) = init(config)

    fun config(block: Config.() -> Unit) = config.block()
}
