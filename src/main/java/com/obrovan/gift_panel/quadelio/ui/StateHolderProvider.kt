/*
 * Supplies a Koin ParametersHolder holding the single Boolean true on every invocation.
 */
package com.obrovan.gift_panel.quadelio.ui

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

object StateHolderProvider : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(true)
}
