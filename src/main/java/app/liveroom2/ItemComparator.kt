/*
 * Orders room members by ascending seat index, so sorting with it lists members in seat order.
 */
package app.liveroom2

import app.live.room.RoomMember

class ItemComparator : Comparator<RoomMember> {
    override fun compare(o1: RoomMember, o2: RoomMember): Int {
        return compareValues(o1.seat.index, o2.seat.index)
    }
}
