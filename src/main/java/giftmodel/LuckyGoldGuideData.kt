package giftmodel

/** Where the lucky-gold gift sits on screen, for the panel's guide (posted on the event bus). */
class LuckyGoldGuideData(
    val width: Int,
    private val height: Int,
    private val left: Int,
    private val top: Int,
) {
    fun width() = width

    fun height() = height

    fun left() = left

    fun top() = top
    val x get() = left
    val y get() = top
}
