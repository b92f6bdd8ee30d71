/*
 * Base for injectors; subclasses implement inject and use provider when it is set.
 */
package app.inject

import app.variables.VariableResolver

abstract class BaseInjector {
    var provider: VariableResolver? = null

    abstract fun inject(target: Any, targetClass: Class<*>?)
}
