package app.di2

import kotlin.reflect.KClass
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The app's started Koin, reached as a().g().d(): f looks a definition up in its root scope. */
object a_2 {
    fun a(): a_2 = this

    fun g(): a_2 = this

    fun d(): a_2 = this

    fun <T : Any> f(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        GlobalContext.get().get(clazz, qualifier, parameters)
}
