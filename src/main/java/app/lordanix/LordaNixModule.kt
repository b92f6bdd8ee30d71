/*
 * Exposes, as a Module, one dependency module built by createDependency.
 */
package app.lordanix

import org.koin.core.module.Module as Dependency
import giftdependency.createDependency
import module.Module

object LordaNixModule : Module {

  val dependencies: Array<Dependency> = arrayOf(createDependency())
}
