package scopedebug

/**
 * The switch for the scope and view model lookup logs: off unless a debug build turns it on, so
 * the lookups log nothing by default. config(), settings(), get(), getInstance() and instance all give this switch.
 */
object ScopeDebug {
    @Volatile
    var enabled: Boolean = false

    @JvmStatic
    fun config(): ScopeDebug = this

    @JvmStatic
    fun settings(): ScopeDebug = this

    @JvmStatic
    fun get(): ScopeDebug = this

    @JvmStatic
    fun getInstance(): ScopeDebug = this

    @get:JvmName("instance")
    val instance: ScopeDebug get() = this

    fun isEnabled(): Boolean = enabled

    fun isLogEnabled(): Boolean = enabled

    /** The switch under the names the decoration centre reads (options.logEnabled). */
    val options: ScopeDebug get() = this

    val logEnabled: Boolean get() = enabled

    fun isDebug(): Boolean = enabled
}
