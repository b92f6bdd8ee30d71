/*
 * Holds a title, a type, two unit strings, a mutable current count, a total and a list of levels.
 * copy also copies each level, and equality compares the values of all seven fields.
 */
package app.message2

class ChatFloatUiBean(
    val title: String,
    val type: String,
    val levelUnit: String,
    val awardUnit: String,
    var currentCount: Int,
    val levels: List<LevelRewardItem>,
    val totalCount: Int,
) {

    // Copies the bean together with a copy of each of its levels.
    fun copy() = ChatFloatUiBean(
        title, type, levelUnit, awardUnit, currentCount, levels.map { it.copy() }, totalCount
    )

    /**
     * Two beans are equal only when every field matches, including currentCount, which can change
     * after construction.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatFloatUiBean) return false

        if (title != other.title) return false
        if (type != other.type) return false
        if (levelUnit != other.levelUnit) return false
        if (awardUnit != other.awardUnit) return false
        if (currentCount != other.currentCount) return false
        // Kotlin lists compare element by element in order, so this relies on the level items' own
        // equals.
        if (levels != other.levels) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    /**
     * Mixes the same seven fields in the same order as equals, multiplying by 31 at each step and
     * letting Int overflow wrap.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + levelUnit.hashCode()
        result = 31 * result + awardUnit.hashCode()
        result = 31 * result + currentCount.hashCode()
        result = 31 * result + levels.hashCode()
        result = 31 * result + totalCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatFloatUiBean(title=$title, type=$type, levelUnit=$levelUnit, awardUnit=$awardUnit, currentCount=$currentCount, levels=$levels, totalCount=$totalCount)"
    }
}
