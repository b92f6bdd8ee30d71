/*
 * Models the states of an orders view: an optional tip, empty, an error that may allow retry, or
 * loaded data with a more-pages flag.
 */
package app.quadatix

sealed class QuadaTixOrdersState2 {
    class Tip(val text: String? = null, val dismissible: Boolean = false) : QuadaTixOrdersState2()
    object Empty : QuadaTixOrdersState2()
    class Error(val message: String, val retryable: Boolean = false) : QuadaTixOrdersState2()
    class Success(
        val data: QuadaTixOrdersUi,
        val hasMore: Boolean
    ) : QuadaTixOrdersState2()
}
