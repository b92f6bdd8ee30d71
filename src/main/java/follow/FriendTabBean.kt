/*
 * Tab state with an id, title, unread count and selection flag, compared by value across all four
 * fields.
 */
package follow

class FriendTabBean(
    val id: Int,
    val title: String,
    var unReadNum: Int,
    var selected: Boolean
){
    /**
     * The mutable unReadNum and selected fields take part in equality, so two tabs stop being
     * equal once either value changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FriendTabBean) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (unReadNum != other.unReadNum) return false
        if (selected != other.selected) return false

        return true
    }

    /**
     * The hash also covers both var fields, so it changes whenever unReadNum or selected is
     * reassigned.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + unReadNum.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    /**
     * Prints the selected field under the label isSelected.
     */
    override fun toString(): String {
        return "FriendTabBean(" +
                "id = $id, " +
                "title = $title, " +
                "unReadNum = $unReadNum, " +
                "isSelected = $selected)"
    }
}
