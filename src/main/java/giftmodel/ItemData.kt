package giftmodel

/**
 * A blind-box gift as its grid shows it: icon, the member it relates to, count, name, price
 * (score), the tip or the time left (label empty: timeMillis left, shown while duration > 0), and
 * whether it is greyed out.
 */
class ItemData(
    val id: String?,
    val imageUrl: String?,
    val avatarUrl: String?,
    val count: Int,
    val name: String?,
    val score: Int,
    val label: String?,
    val duration: Long,
    val timeMillis: Long,
    val isDisabled: Boolean,
) {
    fun giftId() = id.orEmpty()
}
