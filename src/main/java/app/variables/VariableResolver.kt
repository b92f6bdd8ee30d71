package app.variables

import injection.BaseInjection
import extra.ExtraType
import kotlin.reflect.KClass
import java.lang.reflect.Type

interface VariableResolver {
    /**
     * The caller picks T (or casts the result); the result may be null.
     */
    fun <T> getVariable(
        injection: BaseInjection<*>,
        defaultValue: Any?,
        name: String,
        genericType: Type,
        iteratorType: KClass<*>,
        extraType: ExtraType
    ): T?
}
