/*
 * Renders a seat with its toString for the adapter's update log.
 */
package app.jalralor

import com.obrovan.core.liveroom.repo.bean.JalraLorSeat

object SeatToString : (JalraLorSeat) -> CharSequence {
    override fun invoke(seat: JalraLorSeat): CharSequence {
        val result = seat.toString()
        return result
    }
}
