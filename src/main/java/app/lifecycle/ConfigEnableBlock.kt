/*
 * Config block that turns on the feature switches flag of a ConfigBuilder.
 */
package app.lifecycle

import config.ConfigBuilder

internal object ConfigEnableBlock : (ConfigBuilder) -> Unit {
    override fun invoke(config: ConfigBuilder) {
        config.features.switches.enabled = true
    }
}
