/*
 * Web page states: open with a type and URL, failed, or loading.
 */
package recharge

sealed class H5PageState {
    class H5PageOpen(val type: Int, val h5Url: String) : H5PageState()
    class H5PageError(val message: String?) : H5PageState()
    object H5PageLoading : H5PageState()
}
