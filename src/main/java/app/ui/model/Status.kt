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
}
