/*
 * Keeps one ModuleFactory-built module in an array, beside a constant size of eight.
 */
package quadelio.viewmodel

import app.component.ComponentRetainer
import app.modules.ModuleFactory

object QuadeLioModule : ComponentRetainer {
    const val size = 8

    val modules = arrayOf(
        ModuleFactory.create(),
    )
}
