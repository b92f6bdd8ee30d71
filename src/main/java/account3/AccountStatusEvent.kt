/*
 * Event reporting an enabled or disabled status, with an optional nullable tag.
 */
package account3

import eventbus.BaseEvent

class AccountStatusEvent(val tag: String?, val enabled: Boolean) : BaseEvent()
