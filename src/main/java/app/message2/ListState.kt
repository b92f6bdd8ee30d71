/*
 * Either a loaded list of beans with optional labels, or empty.
 */
package app.message2

sealed class ListState {
    class Loaded(val list: List<ChatFloatUiBean>, val labels: List<String>?, var selected: Boolean = false) : ListState()
    data object Empty : ListState()
}
