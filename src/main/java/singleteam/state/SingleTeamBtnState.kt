package singleteam.state

/**
 * The single team button's state in the room's top bar: which button shows (type) and, for a
 * member in a team, the team icon (imageUrl). The view model names the states by the member's
 * relation to the team, the button fragment by the button they show; both name the same values.
 */
class SingleTeamBtnState(val type: Int, val imageUrl: String? = null) {
    companion object {
        /** Not following the presenter: the join button, which follows first. */
        const val STATE_JOIN_TEAM = 1
        /** Following, but in no team: the join member button opens the member task page. */
        const val STATE_JOIN_MEMBER = 2
        /** In the presenter's team, lit: the team icon opens the member's team page. */
        const val STATE_MY_TEAM = 3
        /** In the team, not lit: the dark team icon opens the member task page. */
        const val STATE_JOIN_OTHER_TEAM = 4
        /** The member on the mic: the button that accepts the applications. */
        const val STATE_ACCEPT_APPLY = 5

        const val CAN_JOIN = STATE_JOIN_TEAM
        const val NOT_IN_TEAM = STATE_JOIN_MEMBER
        const val LIGHT = STATE_MY_TEAM
        const val DARK = STATE_JOIN_OTHER_TEAM
        const val IN_TEAM = STATE_ACCEPT_APPLY
    }
}
