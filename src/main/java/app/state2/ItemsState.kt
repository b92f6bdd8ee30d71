/*
 * Items screen state with the same loading, list and Empty cases as the feed.
 */
package app.state2

import Cl.UgcUserBean

sealed class ItemsState {
    data object Loading : ItemsState()
    data class Success(val data: List<UgcUserBean>) : ItemsState()
    data object Empty : ItemsState()
}
