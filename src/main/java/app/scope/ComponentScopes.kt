/*
 * Resolves a scope by checking each holder type in order, where the first match wins, and falls
 * back to the global Koin graph's scope.
 */
package app.scope

import android.content.ComponentCallbacks
import koin.bootstrap.ComponentRetainer
import koin.bootstrap.KoinManager
import component.ScopeHolder

fun ComponentCallbacks.resolveScope(): iE.a_2 {
    return when (this) {
        is TD.a_2 -> scope
        is ScopeHolder -> scope
        is ComponentRetainer -> graph.koin.scope
        else -> KoinManager.instance.get().koin.scope
    }
}
