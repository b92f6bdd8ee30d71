/*
 * Adds a suppressed exception to a Throwable through a Method found by reflection, and creates a
 * DefaultPlatformComponent by default. Both methods are open so a subclass can replace them. The
 * lookups run once, when SuppressionMethods is first used.
 */
package app.util

import app.platform.DefaultPlatformComponent
import app.platform.PlatformComponent
import java.lang.reflect.Method

open class ThrowableSuppressor {

    /**
     * If addSuppressed was not found, the safe call skips invoke and nothing happens.
     */
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createImpl(): PlatformComponent {
        return DefaultPlatformComponent()
    }

    // Resolved reflectively so a missing method leaves the field null instead of failing.
    object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.size == 1 &&
                        method.parameterTypes[0] == Throwable::class.java
            }
            getSuppressedMethod = methods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
