/*
 * Turns debug off in the live base config and sets its trans to ConfigKeyResolver.
 */
package app.lifecycle

import livebase.LiveBaseModule

internal object ResolverConfigInit : (LiveBaseModule.Config) -> Unit {
    override fun invoke(config: LiveBaseModule.Config) {
        config.debug = false
        config.trans = ConfigKeyResolver
    }
}
