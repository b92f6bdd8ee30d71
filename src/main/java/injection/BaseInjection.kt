package injection

import app.state.ComponentType
import app.variables.VariableResolver

/**
 * Generated per page (NameInjection): sets the page's fields from its route extras, each value
 * read through the resolver. T is the page it fills.
 */
abstract class BaseInjection<T> {
    /** Whether the page is an activity or a fragment, which decides where extras are read from. */
    abstract fun getType(): ComponentType

    abstract fun inject(target: Any, injector: VariableResolver)
}
