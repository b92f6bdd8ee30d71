package fE

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Injection parameters: b() holds the given values for a definition to read. */
object b_2 {
    @JvmStatic
    fun b(vararg values: Any?): ParametersHolder = parametersOf(*values)
}
