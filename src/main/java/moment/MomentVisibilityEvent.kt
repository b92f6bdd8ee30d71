/*
 * Carries one flag that enables or disables moment visibility.
 */
package moment

import eventbus.BaseEvent

class MomentVisibilityEvent(val enabled: Boolean) : BaseEvent()
