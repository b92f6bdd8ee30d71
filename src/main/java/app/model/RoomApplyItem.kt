package app.model

import com.pelvinix.ixradex.R

/**
 * One request for a mic in a room's apply queue: the member (id, avatar, nickname, channel icon),
 * the age line shown as label, the gender ([isMale], [sex] as its friend-type code) and [extra]
 * (the matchmaking code in matchmaking rooms, else 0). The label icon shows the gender and the
 * agree button has its own look in matchmaking rooms.
 */
data class RoomApplyItem(
    val id: String?,
    val avatar: String?,
    val name: String?,
    val label: String?,
    val isMale: Boolean,
    val sex: Int,
    val icon: String?,
    val extra: Int
) {
    val memberId: String? get() = id

    val labelIcon: Int
        get() = if (isMale) R.drawable.room_apply_male else R.drawable.room_apply_female

    val agreeIcon: Int
        get() = if (extra != 0) R.drawable.room_apply_agree_matchmaking else R.drawable.room_apply_agree
}
