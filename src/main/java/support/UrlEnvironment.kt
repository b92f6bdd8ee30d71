package support

/** The server environment a host belongs to, sent as the "environment" header. */
object UrlEnvironment {
    fun resolve(host: String): String = when {
        host.startsWith("test") || host.contains("-test.") -> "test"
        host.startsWith("dev") || host.contains("-dev.") -> "dev"
        else -> "prod"
    }
}
