/*
 * Installs ConfigKeyLookup through setTrans, so lookups resolve via AppConfig.getConfigValue.
 */
package app.lifecycle

import lookup.LookupConfig

internal object LookupConfigInit : (LookupConfig.Builder) -> Unit {
    override fun invoke(config: LookupConfig.Builder) {
        config.setTrans(ConfigKeyLookup)
    }
}
