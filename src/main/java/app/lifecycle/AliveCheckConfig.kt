package app.lifecycle

import account2.AccountFacade

/** The face check's setting: the signed-in member's id (the encoded form), null when none is signed in. */
internal object AliveCheckConfig : () -> String? {
    override fun invoke(): String? = AccountFacade.getUid().takeIf { AccountFacade.isLoggedIn() && it.isNotEmpty() }
}
