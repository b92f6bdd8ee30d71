package app.lifecycle

import livebase.LiveBaseModule

/**
 * Turns debug off and resolves config keys through ConfigKeyResolver.
 */
internal object ResolverConfigInit : (LiveBaseModule.LiveConfig) -> Unit {
    override fun invoke(config: LiveBaseModule.LiveConfig) {
        config.setDebug(false)
        config.setTrans(ConfigKeyResolver)
    }
}
