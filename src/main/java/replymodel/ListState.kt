package replymodel

import app.message.model.ReplyItem

/** The notification screen's list: loading, or the rows loaded so far. */
sealed class ListState {
    data object Loading : ListState()
    data class Success(val items: List<ReplyItem>) : ListState()
}
