package live.effects

import flags.FeatureFlag
import flags.FeatureFlags

/**
 * Flag host for the live special-effect module.
 */
object LiveSpecialEffectFlag {
  /**
   * Flag is created once, when this object is first accessed.
   */
  val flag: FeatureFlag = FeatureFlags.create("feature:live:live-special-effect")
}
