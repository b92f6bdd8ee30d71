/*
 * Exposes a one-element array holding the result of BellaVexModule.create().
 */
package bellavex

import bellavex.di.BellaVexModule
import dE.a_2

object BellaVexModules {
    val modules: Array<a_2> = arrayOf(BellaVexModule.create())
}
