package live.matchmaking.bean

import com.ixradex.feature.live.matchmaking.bean.MatchingInfoResponse

/**
 * The room's current matching: its id, whether it has ended and the time left on its countdown in
 * milliseconds (the server's countdown is in seconds).
 */
data class MatchingInfo(
    val matchId: Int = 0,
    val isEnded: Boolean = false,
    val duration: Long = 0L
) {
    companion object {
        /** A response without a match id or with no time left is an ended matching. */
        fun from(response: MatchingInfoResponse) = MatchingInfo(
            matchId = response.match_id,
            isEnded = response.match_id == 0 || response.countdown <= 0,
            duration = response.countdown * 1000
        )
    }
}
