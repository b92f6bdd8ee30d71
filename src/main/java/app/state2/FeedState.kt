/*
 * Feed screen state: loading, a list of UgcUserBean, or a separate Empty case.
 */
package app.state2

import Cl.UgcUserBean

sealed class FeedState {
    object Loading : FeedState()
    data class Success(val data: List<UgcUserBean>) : FeedState()
    data object Empty : FeedState()
}
