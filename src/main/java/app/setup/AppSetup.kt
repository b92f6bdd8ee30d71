/*
 * Keeps one shared Config2 and a weak reference to the application context; init stores the
 * context, then passes config to the caller to fill in.
 */
package app.setup

import android.content.Context
import java.lang.ref.WeakReference
import java.util.Locale

object AppSetup {
    class Config2 {
        var locale: Locale? = null
    }

    private var contextRef: WeakReference<Context>? = null

    var config = Config2()

    fun init(context: Context, configure: (Config2) -> Unit) {
        contextRef = WeakReference(context.applicationContext)
        configure.invoke(config)
    }
}
