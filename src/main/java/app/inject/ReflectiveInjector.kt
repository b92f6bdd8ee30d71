/*
 * Builds and runs, by reflection, the injection that a RouteTable registers for a target's class.
 * It uses targetClass, or the target's runtime class when that is null. A missing entry or an
 * unset provider ends the call silently.
 */
package app.inject

import app.injection.AbstractInjection
import app.logging2.LogManager
import app.route2.RouteTable

open class ReflectiveInjector(@JvmField var loader: RouteTable) : BaseInjector() {
    @JvmField
    val tag: String = ReflectiveInjector::class.java.simpleName

    override fun inject(target: Any, targetClass: Class<*>?) {
        val injectTarget = targetClass ?: target::class.java
        val injection = loader.getService(injectTarget)
        LogManager.getLogger().v(tag, "inject :: targetClass = ${injectTarget.canonicalName}, injectionInfo = $injection")
        if (injection == null) return
        val provider = provider ?: return
        var injectionInstance: AbstractInjection<*>? = null
        try {
            // Needs a no-argument constructor; any failure, including a failed cast, is printed
            // and injection is skipped.
            injectionInstance = injection.injectionClass.getDeclaredConstructor().newInstance() as AbstractInjection<*>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        injectionInstance?.inject(target, provider)
    }
}
