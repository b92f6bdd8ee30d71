/*
 * Uses the component's own retained graph when it has one, otherwise the global graph from
 * KoinManager.
 */
package app.scope

import android.content.ComponentCallbacks
import koin.bootstrap.ComponentGraph
import koin.bootstrap.ComponentRetainer
import koin.bootstrap.KoinManager

fun ComponentCallbacks.resolveGraph(): ComponentGraph {
    return if (this is ComponentRetainer) graph else KoinManager.instance.get()
}
