/*
 * Holds an icon's width, height and URL, and compares instances by value across all three fields.
 */
package follow

class FollowIconBean(
    val width: Int,
    val height: Int,
    val iconUrl: String
) {
    /**
     * Equality requires the same class and all three fields to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowIconBean) return false

        if (width != other.width) return false
        if (height != other.height) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31. For example, width 2 and height
     * 3 give 31*2+3 = 65, and the final value is 31*65 plus the URL's hash.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + iconUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "FollowIconBean(width=$width, height=$height, iconUrl=$iconUrl)"
    }
}
