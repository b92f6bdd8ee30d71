package live.matchmaking.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The matching's end popup (IM message MATCH_END_POPUP): its texts, the seconds before the guests
 * chosen are taken off the mic, and the two guests (left/male first). The down-mic dialog reads
 * content as subtitle, countdown as duration and guestInfo as guests.
 */
@Parcelize
data class MatchEndInfo(
    val title: String? = null,
    val content: String? = null,
    val countdown: Long = 0L,
    val guestInfo: List<GuestInfo> = emptyList()
) : Parcelable {
    val subtitle: String? get() = content
    val duration: Long get() = countdown
    val guests: List<GuestInfo> get() = guestInfo
}

/** A guest of the ended matching; read also as id, avatar and name. */
@Parcelize
data class GuestInfo(
    val userId: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val micId: Int = 0,
    val micType: String? = null
) : Parcelable {
    val id: String? get() = userId
    val avatar: String? get() = avatarUrl
    val name: String? get() = nickname
}
