package livestate

/** The room's anniversary card: Hidden, or shown as the web page at url. */
sealed class ViewState {
    object Hidden : ViewState()
    data class ShowWeb(val url: String) : ViewState()
}
