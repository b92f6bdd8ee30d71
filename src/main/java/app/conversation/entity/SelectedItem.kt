package app.conversation.entity

/** A row of the first_sync table: whether the first sync for the key id has been done. */
data class SelectedItem(var id: String = "", var first: Int = 0)
