/*
 * Common base type for events about moments.
 */
package moment

import eventbus.BaseEvent

open class BaseMomentEvent : BaseEvent()
