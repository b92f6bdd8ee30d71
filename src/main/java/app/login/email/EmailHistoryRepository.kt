/*
 * Keeps recent login emails as a JSON array string in the shared key-value store, newest first and
 * capped at eight. Reads parse the array into a sealed result, and a save re-reads, reorders and
 * rewrites the whole array.
 */
package app.login.email

import org.json.JSONArray
import storage.KeyValueStore

class EmailHistoryRepository {
    companion object {
        private const val EMAIL_LOGIN_HISTORY_KEY = "email_login_history"
        private const val HISTORY_LIMIT = 8
    }

    suspend fun loadEmailHistory(): EmailHistoryResult {
        val raw = KeyValueStore.instance.getString(EMAIL_LOGIN_HISTORY_KEY)
        if (raw.isNullOrEmpty()) return EmailHistoryResult.Empty
        return try {
            val array = JSONArray(raw)
            val list = buildList {
                for (index in 0 until array.length()) {
                    add(array.getString(index))
                }
            }
            if (list.isEmpty()) EmailHistoryResult.Empty else EmailHistoryResult.HistoryList(list)
        } catch (_: Exception) {
            EmailHistoryResult.Empty
        }
    }

    suspend fun getEmailHistoryList(): List<String> {
        return when (val result = loadEmailHistory()) {
            is EmailHistoryResult.Empty -> emptyList()
            is EmailHistoryResult.HistoryList -> result.histories
        }
    }

    suspend fun saveEmail(email: String) {
        if (email.isBlank()) return
        // Most recent email first, keeping at most HISTORY_LIMIT entries
        val current = getEmailHistoryList().toMutableList()
        // Removing an equal entry first keeps duplicates out, and matching is exact, so case
        // differences count as distinct.
        current.remove(email)
        current.add(0, email)
        if (current.size > HISTORY_LIMIT) {
            // Eight stored plus the new one makes nine, so dropping the single oldest entry
            // restores the limit.
            current.removeAt(current.lastIndex)
        }
        val array = JSONArray(current)
        KeyValueStore.instance.putString(EMAIL_LOGIN_HISTORY_KEY, array.toString())
    }
}
