package app.target

/** A member on the room's stage a gift can go to: host, guest (video room) or mic, and whether it is chosen. */
data class GiftTargetBean(
    val uid: String,
    private val avatar: String?,
    private val host: Boolean,
    private val type: String?,
    private val sex: Int,
    private var selected: Boolean = false,
) {
    /**
     * The live room panel's form, from a member's seat: (uid, seat type, tag, avatar, nickname,
     * host, gender, chosen); the list shows no tag or nickname.
     */
    constructor(
        uid: String, type: String?, tag: String?, avatar: String?, nickname: String?, host: Boolean, sex: Int, selected: Boolean
    ) : this(uid, avatar, host, type, sex, selected)

    var checked: Boolean
        get() = selected
        set(value) {
            selected = value
        }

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
