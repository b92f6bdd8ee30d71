/*
 * A singleton no-op function for wherever a () -> Unit callback is required.
 */
package com.obrovan.gift_panel.quadelio.ui

object EmptyAction : () -> Unit {

    override fun invoke() {}
}
