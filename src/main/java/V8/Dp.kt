package V8

import com.pelvinix.ixradex.R

/** The live room API's string resources. */
object Dp {
    /** Shown when a room is entered without a valid room id. */
    val invalidRoomTip: Int = R.string.live_invalid_room_tip
}
