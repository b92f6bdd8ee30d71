/*
 * Signals a moment refresh and carries no data.
 */
package moment

import eventbus.BaseEvent

class MomentRefreshEvent : BaseEvent()
