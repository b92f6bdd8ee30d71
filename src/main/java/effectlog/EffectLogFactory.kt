package effectlog

import app.logging2.Logger

/**
 * Hands the effect queue the logger of the core effect module (effect.logger).
 */
object EffectLogFactory {

    fun getLogger(): Logger = effect.logger

    fun logger(): Logger = getLogger()
}
