package model

/** A medal marker: its icon and size (0 is the default 42 x 42), medal id and the link it opens. */
data class MemberMarker(
    val width: Int = 0,
    val height: Int = 0,
    val iconUrl: String? = null,
    val medalId: String? = null,
    val schema: String? = null,
    val giftName: String? = null
)
