/*
 * Holds the process-wide alias provider and a weak reference to the application context. configure
 * stores the context and runs the caller's block on the holder to set the provider. Until a
 * provider is set, resolveAlias returns null.
 */
package app.i18n

import android.content.Context
import java.lang.ref.WeakReference

object I18nManager {
    internal var appContextRef: WeakReference<Context>? = null
    internal var providerHolder = ProviderHolder()

    class ProviderHolder() {
        var provider: AliasResolver? = null
    }

    internal fun configure(
        context: Context, action: ProviderHolder.() -> Unit) {
        appContextRef = WeakReference(context.applicationContext)
        providerHolder.action()
    }

    fun resolveAlias(key: String): String? =
        providerHolder.provider?.resolve(key)
}
