/*
 * Either no stored history or the parsed list of emails.
 */
package app.login.email

sealed class EmailHistoryResult {
    object Empty : EmailHistoryResult()

    data class HistoryList(val histories: List<String>) : EmailHistoryResult()
}
