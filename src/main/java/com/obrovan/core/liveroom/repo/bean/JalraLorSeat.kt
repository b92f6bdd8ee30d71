package com.obrovan.core.liveroom.repo.bean

import app.live.room.RoomMember

/** One audio seat of the room: taken by a member, or empty with the placeholder it shows. */
sealed class JalraLorSeat {
    /** The seat's number in the room. */
    abstract val seat: Int

    /** The member on the seat; null for an empty seat. */
    open val member: RoomMember? get() = null

    data class Seat(override val seat: Int, override val member: RoomMember?) : JalraLorSeat()

    data class Empty(override val seat: Int, val placeholder: Int) : JalraLorSeat()
}
