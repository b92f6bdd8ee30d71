package app.ui.model2

/**
 * Loading carries no data; only Loaded holds a MedalItem.
 */
sealed class LoadState {
    data object Loading : LoadState()
    class Loaded(val data: MedalItem) : LoadState()
}
