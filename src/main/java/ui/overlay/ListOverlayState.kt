/*
 * Two singleton states that choose between hiding the list overlay and showing the game list.
 */
package ui.overlay

sealed class ListOverlayState {

    data object HideList : ListOverlayState()

    data object GameList : ListOverlayState()
}
