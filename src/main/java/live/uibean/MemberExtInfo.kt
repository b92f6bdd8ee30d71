/*
 * Free-card count with flags for the left and right mic, which can change after the object is
 * built.
 */
package live.uibean

data class MemberExtInfo(
    val freeCardCount: Int = 0,
    var leftMicShowFreeCard: Boolean = false,
    var rightMicShowFreeCard: Boolean = false
)
