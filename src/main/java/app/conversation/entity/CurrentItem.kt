package app.conversation.entity

/** A row of the last_msg_id table: the last message id synced for the key id. */
data class CurrentItem(var id: String = "", var lastId: String? = null)
