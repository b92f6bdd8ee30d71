/*
 * Immutable value for one process stage, with paired normal and selected background and text color
 * values.
 */
package live.angel.model

data class AngelProcessBean(
    val stage: Int = 0,
    val desc: String? = null,
    val timestamp: Long = 0,
    val isSelected: Boolean = false,
    val normalBgRes: Int = 0,
    val selectedBgRes: Int = 0,
    val normalTextColor: Int = 0,
    val selectedTextColor: Int = 0
)
