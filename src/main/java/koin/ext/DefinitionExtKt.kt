package koin.ext

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory

/**
 * Applies [block] to the bean definition and re-indexes it in its module when
 * the qualifier, the secondary types or the creation at start changed.
 */
fun <T> KoinDefinition<T>.configure(block: ((BeanDefinition<T>) -> Unit)?): KoinDefinition<T> {
    if (block != null) {
        val definition = factory.beanDefinition
        // The qualifier is captured before block runs so that a change can be detected and the
        // primary type re-indexed under its new key.
        val forcedOld = definition.qualifier
        block(definition)
        val forcedNew = definition.qualifier
        if (forcedNew != forcedOld) {
            module.indexPrimaryType(factory)
        }
        // Any non-empty list is re-indexed, including secondary types that were set before block
        // ran.
        val hasNewSecondaryTypes = definition.secondaryTypes.isEmpty().not()
        if (hasNewSecondaryTypes) {
            module.indexSecondaryTypes(factory)
        }
        // Creation at start is prepared only for single-instance factories; the cast below relies
        // on this check.
        val isNewFactory = definition._createdAtStart && factory is SingleInstanceFactory<*>
        if (isNewFactory) {
            module.prepareForCreationAtStart(factory as SingleInstanceFactory<*>)
        }
    }
    return this
}
