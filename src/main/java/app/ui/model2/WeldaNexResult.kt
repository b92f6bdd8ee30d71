/*
 * Result of loading entrances: either a list of entrance data or an error message.
 */
package app.ui.model2

sealed class WeldaNexResult {
    class Success(val entranceList: List<WeldaNexEntranceUi>) : WeldaNexResult()
    class Error(val message: String) : WeldaNexResult()
}
