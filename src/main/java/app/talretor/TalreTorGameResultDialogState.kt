/*
 * Chooses the win or lose result dialog, each wrapping its own parcelable data.
 */
package app.talretor

sealed class TalreTorGameResultDialogState {
    class WinDialog(val data: GameWinResultDialogUi):TalreTorGameResultDialogState()
    class LoseDialog(val data: GameLoseResultDialogUi):TalreTorGameResultDialogState()
}
