package component

import org.koin.core.scope.Scope

/** A screen that owns a Koin scope; the fragments inside it resolve their view models from it. */
interface ScopeHolder {
    val scope: Scope
}
