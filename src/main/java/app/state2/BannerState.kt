/*
 * Banner screen state: loading, an error message, or the active entry's id, cover, title,
 * description and time.
 */
package app.state2

sealed class BannerState {
    data object Loading : BannerState()
    data class Error(val message: String) : BannerState()
    data class Success(
        val activeId: Long,
        val activeCover: String,
        val activeTitle: String,
        val activeDesc: String,
        val activeTime: String
    ) : BannerState()
}
