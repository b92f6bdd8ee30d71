/*
 * Builder block that switches an AccountManager.Builder's enabled flag off.
 */
package app.lifecycle

import account.AccountManager

internal object DisableFeatureBlock : (AccountManager.Builder) -> Unit {
    override fun invoke(builder: AccountManager.Builder) {
        builder.enabled = false
    }
}
