/*
 * Callback for clicks on a room member item at a list position; model may be null and source
 * defaults to 0.
 */
package ui.click

import app.live.room.RoomMember

interface ClickListener {
    fun onClick(position: Int, model: RoomMember?, source: Int = 0)
}
