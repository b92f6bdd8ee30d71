/*
 * A transaction search state: loading, a found entry, or an error message.
 */
package app.quadatix

sealed class QuadaTixTransResult {
    object Loading : QuadaTixTransResult()
    class Success(val data: QuadaTixTransSearchUi) : QuadaTixTransResult()
    class Error(val message: String) : QuadaTixTransResult()
}
