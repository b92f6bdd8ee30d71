/*
 * A member's live status; isOnline holds only when status equals 1.
 */
package app.message.bean

data class MemberLiveStatus(
    val liveId: String,
    val roomId: String,
    val desc: String,
    val status: Int,
    val mode: Int,
    val recomId: String
) {
    val isOnline: Boolean
        get() = status == 1
}
