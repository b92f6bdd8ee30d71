/*
 * Weakly holds the application context; each init call replaces the previous reference.
 */
package app.context

import android.content.Context
import java.lang.ref.WeakReference

object ContextHolder {
    private var contextRef: WeakReference<Context>? = null
    fun init(context: Context) {
        contextRef = WeakReference(context.applicationContext)
    }
}
