/*
 * An event object carrying one on/off flag, true by default.
 */
package app.live.room

import eventbus.BaseEvent

class Toggle : BaseEvent() {
    var enabled = true

    fun enabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
