package app.ui.model2

/**
 * Loading carries no data; only Loaded holds the UnfriendedInfo.
 */
sealed class LoadState {
    data object Loading : LoadState()
    class Loaded(val data: UnfriendedInfo) : LoadState()
}
