/*
 * Store screen states: loading, loaded with decoration items and an optional description, or an
 * error message.
 */
package app.store2

import app.quadatix.DecorationStoreUi

sealed class StoreUiState {
    object StoreUiLoading : StoreUiState()
    class StoreUiLoaded(val items: List<DecorationStoreUi>, val description: String?) : StoreUiState()
    class StoreUiError(
        val message: String,

        ) :
        StoreUiState()
}
