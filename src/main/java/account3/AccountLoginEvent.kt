/*
 * Event carrying a login's uid, auth id, IM token and whether it was a registration.
 */
package account3

import eventbus.BaseEvent

data class AccountLoginEvent(
    val uid: String,
    val authId: String,
    val imToken: String,
    val isRegister: Boolean
) : BaseEvent()
