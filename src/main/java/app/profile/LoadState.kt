/*
 * Loading is a singleton; Success holds profiles but compares by identity.
 */
package app.profile

sealed class LoadState {
    data object Loading : LoadState()
    class Success(val data: List<UserProfile>) : LoadState()
}
