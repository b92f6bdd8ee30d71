/*
 * Tab list lifecycle: empty, or a list marked loaded, refreshing or appending.
 */
package app.quadatix

sealed class TabsState {
    data object Empty : TabsState()
    class Loaded(val list: List<DecorationTabUi>) : TabsState()
    class Refreshing(val list: List<DecorationTabUi>) : TabsState()
    class Appending(val list: List<DecorationTabUi>) : TabsState()
}
