/*
 * Supplies a Koin ParametersHolder containing the single value false each time it is invoked.
 */
package com.obrovan.gift_panel.quadelio.ui

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

object FalseParametersProvider : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(false)
    }
}
