package app.live.event

/** A 1v1 match entering the room first (ENTER_ROOM_MATCH_PRIORITY): the live and the member matched. */
class MatchPriorityEvent(
    val liveId: Long,
    val memberId: String?,
    val nickname: String?,
    val avatarUrl: String?,
    val sex: Int,
    val age: Int,
    val medals: List<Int>
) : LiveEvent()
