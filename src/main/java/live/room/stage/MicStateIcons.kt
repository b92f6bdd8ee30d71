package live.room.stage

import com.pelvinix.ixradex.R

/** The mic icons of a member row on the mic users page: muted, and speaking allowed. */
object MicStateIcons {
    val muteIcon: Int = R.drawable.ic_member_card_mic_off
    val unmuteIcon: Int = R.drawable.ic_member_card_mic_on
}
