/*
 * The text overlay is either hidden or shown with text that may be null.
 */
package ui.overlay

sealed class TextOverlayState {
    data object Hide : TextOverlayState()
    data class Show(val text: CharSequence?) : TextOverlayState()
}
