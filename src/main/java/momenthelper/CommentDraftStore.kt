package momenthelper

/** The comment drafts not yet sent, by the moment they answer, for as long as the app runs. */
object CommentDraftStore {
    private val drafts = HashMap<String, String>()

    fun hasDraft(id: String): Boolean = drafts.containsKey(id)

    fun getDraft(id: String): String? = drafts[id]

    fun saveDraft(id: String, draft: String) {
        if (draft.isEmpty()) drafts.remove(id) else drafts[id] = draft
    }

    fun clearDraft(id: String) {
        drafts.remove(id)
    }
}
