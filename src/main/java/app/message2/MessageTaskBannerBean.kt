/*
 * Holds a task banner's optional title, icon and progress text together with current and total
 * counts, with equality based on the values of all five fields.
 */
package app.message2

class MessageTaskBannerBean(
    val title: String? = null,
    val current: Long = 0,
    val total: Long = 0,
    val process_text: String? = null,
    val icon: String? = null,
) {
    /**
     * The nullable fields compare with !=, so two null titles count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageTaskBannerBean) return false

        if (title != other.title) return false
        if (current != other.current) return false
        if (total != other.total) return false
        if (process_text != other.process_text) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, so a bean built with all defaults hashes to 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + current.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + (process_text?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageTaskBannerBean(title=$title, current=$current, total=$total, process_text=$process_text, icon=$icon)"
    }
}
