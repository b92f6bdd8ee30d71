/*
 * The outcome of loading sell data: an error message, loaded sell UI data, or empty.
 */
package app.quadatix

sealed class QuadaTixSellState {
    class Error(val message: String) : QuadaTixSellState()
    class Success(
        val data: QuadaTixSellUi
    ) : QuadaTixSellState()
    object Empty : QuadaTixSellState()
}
