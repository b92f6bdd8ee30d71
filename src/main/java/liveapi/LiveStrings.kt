package liveapi

import com.pelvinix.ixradex.R

/** The texts of the live invite screens, of the room-closed notice, of a join refused during a 1v1 call and of the relation room's video seats. */
object LiveStrings {
    val fireworksStatusOneText: Int = R.string.live_invite_fireworks_one
    val fireworksStatusTwoText: Int = R.string.live_invite_fireworks_two
    val matchmakingRoomText: Int = R.string.live_invite_matchmaking_room
    val inviteInPipTip: Int = R.string.live_invite_in_pip_tip
    val roomClosedTitle: Int = R.string.live_invite_room_closed_title
    val roomClosedContent: Int = R.string.live_invite_room_closed_content
    val roomClosedButton: Int = R.string.live_invite_room_closed_button
    val inCallTip: Int = R.string.live_1v1_enter_room_fail_with_exist
    val followHostLabel: Int = R.string.live_relation_follow_host
    val micSeatLabel: Int = R.string.live_relation_mic_seat_age
    val sayHelloUnavailable: Int = R.string.live_relation_say_hello_unavailable
}
