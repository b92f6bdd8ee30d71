package live.effects

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * Flag host for the live special-effect module.
 */
object LiveSpecialEffectFlag {
  /**
   * Flag is created once, when this object is first accessed.
   */
  @JvmField
  val flag: Logger = LoggerFacade.createLogger("feature:live:live-special-effect")

  fun getFlag(): Logger = flag
}
