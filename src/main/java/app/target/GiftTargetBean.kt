package app.target

/** A member on the room's stage a gift can go to: host, guest (video room) or mic, and whether it is chosen. */
data class GiftTargetBean(
    private val uid: String,
    private val avatar: String?,
    private val host: Boolean,
    private val type: String?,
    private val sex: Int,
    private var selected: Boolean = false,
) {
    fun targetId() = uid

    fun avatarUrl() = avatar

    fun isHost() = host

    fun roomType() = type

    fun gender() = sex

    fun isSelected() = selected

    fun setSelected(value: Boolean) {
        selected = value
    }
}
