/*
 * A () -> Unit callback that does nothing when it is invoked.
 */
package com.obrovan.gift_panel.quadelio.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
