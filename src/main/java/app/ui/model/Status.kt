package app.ui.model

// 状态
sealed class Status {
    object Idle : Status()

    /**
     * selected is mutable, starts null, and is not checked against tabs.
     */
    class TabState (
        val tabs: List<String>,
        var selected: String? = null
    ) : Status()

    class Error(e: Throwable?) : Status()

    /** A decoration of [category] was worn or taken off. */
    class Success(val category: String) : Status()

    /** Wearing or taking off a decoration of [category] was refused; [message] is the server's, null with no answer. */
    class Failure(val category: String, val message: String?) : Status()
}
