/*
 * Accepts the feature init config and changes nothing in it.
 */
package app.lifecycle

import di.modules.FeatureInit

internal object EmptyConfigInit : (FeatureInit.InitConfig2) -> Unit {
    override fun invoke(config: FeatureInit.InitConfig2) {
    }
}
