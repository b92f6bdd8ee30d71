package share

import android.content.Context

/** The share module's settings, set once privacy is agreed. */
object ShareModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(context: Context, init: (Config) -> Unit) = init(config)
}
