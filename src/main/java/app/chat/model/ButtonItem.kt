package app.chat.model

/**
 * A button of the live room's input bar: its icon (a drawable, or the image at url), what it does
 * (type), whether it shows a red dot, and whether the room currently offers it.
 */
class ButtonItem(
    val iconRes: Int = 0,
    val type: Int = 0,
    val showRedPoint: Boolean = false
) {
    var enabled: Boolean? = true
    var selected: Boolean = false

    /** The avatar frame image shown instead of a drawable (the frame button has none). */
    var avatarFrame: String? = null

    val url: String? get() = avatarFrame

    val hasEffect: Boolean get() = showRedPoint

    override fun toString(): String = "ButtonItem(type=$type, enabled=$enabled)"
}
