package koinconfig

/** Whether the shared and scoped view models log how they are looked up; off unless a debug build turns it on. */
object KoinDebug {
    class Options {
        var enabled = false
    }

    val options = Options()

    val config: Options get() = options
}
