package app.variables

import injection.BaseInjection
import extra.ExtraType
import kotlin.reflect.KClass
import java.lang.reflect.Type

interface VariableResolver {
    /**
     * The caller picks T and C; the result may be null.
     */
    fun <T, C> getVariable(
        injection: BaseInjection<C>,
        defaultValue: C,
        name: String,
        genericType: Type,
        iteratorType: KClass<*>,
        extraType: ExtraType
    ): T?
}
