package live

/** A member's online and live state on the say-hello page (streamStatus 1: living). */
data class ListItem(
    val id: String,
    val isOnline: Int,
    val roomId: String?,
    val liveStreamId: String?,
    val streamStatus: Int,
    val streamMode: Int,
    val streamDesc: String?,
    val action: Int,
    val recommend: String?
)
