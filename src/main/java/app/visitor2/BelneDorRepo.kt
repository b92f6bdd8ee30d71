/*
 * Suspend contract returning visitor UI state, optionally resetting its paging first.
 */
package app.visitor2

import app.belnedor.ui.BelneDorUiState

interface BelneDorRepo {
    suspend fun getBelneDor(isRefresh: Boolean = false): BelneDorUiState
}
