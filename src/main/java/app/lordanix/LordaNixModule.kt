package app.lordanix

import dependency.Dependency
import giftdependency.createDependency
import module.Module

/**
 * Exposes this module's dependencies to whatever loads modules.
 */
object LordaNixModule : Module {

  val dependencies: Array<Dependency> = arrayOf(createDependency())
}
