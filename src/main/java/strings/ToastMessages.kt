package strings

import com.pelvinix.ixradex.R

/** The toasts the float screens show. */
object ToastMessages {
    /** A banner's jump leads to the room the member is already in. */
    val alreadyInRoom: Int = R.string.live_already_in_room
}
