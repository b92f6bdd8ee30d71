package app.conversation.entity

/** A row of the member_status table: a member's online and live state; type is its conversation group type. */
data class ListItem(
    var memberId: String = "",
    var online: Int = 0,
    var roomId: String? = null,
    var liveId: String? = null,
    var liveStatus: Int = 0,
    var mode: Int = 0,
    var desc: String? = null,
    var isOwner: Int = 0,
    var type: Int = 0,
    var recomId: String? = null
)
