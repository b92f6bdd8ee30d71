package strings

import com.pelvinix.ixradex.R

/** The toasts of the member detail's block. */
object MemberDetailStrings {
    /** The member is blocked. */
    val blockedTip: Int = R.string.member_detail_blocked_tip

    /** The member is blocked, also in the live room the block came from. */
    val blockedInLiveTip: Int = R.string.member_detail_blocked_in_live_tip
}
