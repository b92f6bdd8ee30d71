/*
 * Declares one accessor that hands out a RoomMember instance.
 */
package app.live.repo

import app.live.room.RoomMember

interface RepoProvider {
    fun getRepo(): RoomMember
}
