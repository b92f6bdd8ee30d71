/*
 * Holds the room top bar actions as a one-element array.
 */
package live.room.top

import live.room.top.action.LiveRoomActions

internal object LiveRoomConfig2 {
    val actions = arrayOf(LiveRoomActions.actions())
}
