/*
 * Exposes a one-element array of Koin modules built from BuiltinEffect.
 */
package live.effects

import builtin.BuiltinEffect
import org.koin.core.module.Module

/**
 * Registry of effect modules.
 */
object EffectRegistry {
  /**
   * Built once, when this object is first accessed.
   */
  val effects: Array<Module> = arrayOf(BuiltinEffect.create())

  const val limit: Int = 8
}
