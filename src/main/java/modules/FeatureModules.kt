/*
 * Gathers the recharge module into the array of feature modules.
 */
package modules

import app.di.recharge.RechargeModule

/**
 * 功能模块
 */
object FeatureModules {
    val modules = arrayOf(
        RechargeModule.getRechargeModule()
    )
}
